package mp.sinotrans.application.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import mp.sinotrans.application.UserData;
import mp.sinotrans.application.model.RespUploadImage;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description: Retrofit 客户端与服务地址
 * <p>
 */
public class RtfUtils {
    /**
     * 服务环境: 0 默认(本机), 1 开发版, 2 UAT版, 3 正式版, 4 调试菜单自定义地址
     */
    public static int sDummyTag = 0;
    public static String[] sDummyUserUrl = environments(8091);
    public static String[] sDummyMessageUrl = environments(8092);
    public static String[] sDummyImageUrl = environments(8093);
    public static String[] sDummyCoreUrl = environments(8094);
    public static String[] sDummyLocationUrl = environments(8095);
    public static String sE6Url = "http://127.0.0.1:8096/";

    private static ClientServices sClientServices;
    private static ClientServices sCoreServices;
    private static ClientServices sLocationServices;
    private static ClientServices sE6Services;
    private static ImageServices sImageServices;

    // 回调在主线程执行
    private static final Executor sMainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    // 开发版、UAT版、正式版的地址未知，同样指向本机
    private static String[] environments(int port) {
        String[] urls = new String[5];
        Arrays.fill(urls, "http://127.0.0.1:" + port + "/api/");
        return urls;
    }

    /**
     * 按当前环境和 accessToken 重建所有客户端
     */
    public static void initClientService() {
        final String token = UserData.getAccessToken();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (!TextUtils.isEmpty(token)) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request().newBuilder().header("auth-token", token).build());
                }
            });
        }
        OkHttpClient client = builder.build();
        sClientServices = create(client, sDummyUserUrl[sDummyTag], ClientServices.class);
        sCoreServices = create(client, sDummyCoreUrl[sDummyTag], ClientServices.class);
        sLocationServices = create(client, sDummyLocationUrl[sDummyTag], ClientServices.class);
        sImageServices = create(client, sDummyImageUrl[sDummyTag], ImageServices.class);
        // E6 为第三方平台，不带 auth-token
        sE6Services = create(new OkHttpClient(), sE6Url, ClientServices.class);
    }

    private static <T> T create(OkHttpClient client, String baseUrl, Class<T> service) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(sMainExecutor).build().create(service);
    }

    public static ClientServices instanceClient() {
        if (sClientServices == null) initClientService();
        return sClientServices;
    }

    public static ClientServices instanceSsoAuth() {
        return instanceClient();
    }

    public static ClientServices instanceCore() {
        if (sCoreServices == null) initClientService();
        return sCoreServices;
    }

    public static ClientServices instanceLocation() {
        if (sLocationServices == null) initClientService();
        return sLocationServices;
    }

    public static ClientServices instanceGaode() {
        return instanceLocation();
    }

    public static ClientServices instanceE6() {
        if (sE6Services == null) initClientService();
        return sE6Services;
    }

    public static String getImageResUrl() {
        return sDummyImageUrl[sDummyTag] + "image/";
    }

    public static String getCmsServiceUrl() {
        return sDummyMessageUrl[sDummyTag];
    }

    /**
     * 上传图片: POST user/{当前用户ID}/image?imageType=&galleryType=
     *
     * @param endpoint    端点(上传端)，作为表单字段 endpoint 发送
     * @param imageType   图片类型
     * @param galleryType 图库类型
     * @param fragmentManager 非空时显示 Loading
     */
    public static void uploadImageByPartMap(int endpoint, int imageType, int galleryType, File imageFile,
                                            final ImageFactory.UploadImageCallback callback,
                                            FragmentManager fragmentManager) {
        if (sImageServices == null) initClientService();
        Map<String, RequestBody> partMap = new HashMap<>();
        partMap.put("endpoint", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(endpoint)));
        partMap.put("file\"; filename=\"" + imageFile.getName(), RequestBody.create(MediaType.parse("image/jpeg"), imageFile));
        sImageServices.uploadImagePartMap(UserData.getUserId(), imageType, galleryType, partMap)
                .enqueue(new ClientCallback<RespUploadImage>(new ClientCallback.ResponseCallback<RespUploadImage>() {
                    @Override
                    public void onFailure(int event, int errorCode, String errorMsg) {
                        callback.onFailure(errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(int event, RespUploadImage result) {
                        callback.onSuccess(result.getResult());
                    }
                }).showLoading(fragmentManager));
    }
}
