package mp.sinotrans.application.test;

import java.util.Map;

import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.SendLocation;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Paths are relative to the base URL given to TestFactory.
 */
public interface TestServices {

    @GET("users/getLocation")
    Call<RespBase> getLocation(@QueryMap Map<String, Object> map);

    @POST("func/sendLocation")
    Call<RespBase> submitLocation(@Body SendLocation sendLocation);

    /**
     * Same endpoint as submitLocation, but the body is a Location.
     */
    @POST("func/sendLocation")
    Call<RespBase> sendLocationList(@Body Location location);
    /**
     * 更新工作状态
     */
    @POST("func/setStatus")
    Call<RespBase> setStatus(@Body ReqTest status);

    /**
     * workType is put into the path, e.g. 2 gives "func/2/setStatus".
     */
    @POST("func/{workType}/setStatus")
    Call<RespBase> setStatusForType(@Path("workType") int workType, @Body ReqTest status);
}
