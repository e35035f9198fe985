package mp.sinotrans.application.retrofit;

import java.util.Map;

import mp.sinotrans.application.model.RespUploadImage;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Description:  图片相关服务API
 * <p>
 */
public interface ImageServices {

    /**
     * @param userId 端点用户ID
     * @param imageType 0(drivingLicense)行驶证 、1(nameCard)名片  2(truckFront)车头
     *                  3(ironTag)铁牌 、4(remoteControl)遥控器 5(logisticsLicense)物流运营许可证
     * @param galleryType 0（user） 1(bizLicense)营业执照 2（bizLogo）Logo
     * @param requestMap UserId Body
     * @return Response
     */
    @Multipart
    @POST("user/{userId}/image")
    Call<RespUploadImage> uploadImagePartMap(@Path("userId") int userId,
                                             @Query("imageType") int imageType,
                                             @Query("galleryType") int galleryType,
                                             @PartMap Map<String, RequestBody> requestMap);
    /**
     * @param userId
     * @param imageType
     * @param galleryType
     * @param requestBody
     * @return
     */
    @POST("user/{userId}/image")
    Call<RespUploadImage> uploadImageBody(@Path("userId") int userId,
                                          @Query("imageType") int imageType,
                                          @Query("galleryType") int galleryType,
                                          @Body RequestBody requestBody);
    /**
     * @param userId
     * @param requestBody
     * @return
     */
    @Multipart
    @POST("user/{userId}/image")
    Call<RespUploadImage> uploadImagePartMap(@Path("userId") int userId, @PartMap Map<String, RequestBody> requestBody);

}
