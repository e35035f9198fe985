package mp.sinotrans.application.retrofit;

import java.util.Map;

import mp.sinotrans.application.e6module.E6RespStatisticsReport;
import mp.sinotrans.application.e6module.E6RespVehicleInfo;
import mp.sinotrans.application.model.AdditionFee;
import mp.sinotrans.application.model.ControlOptions;
import mp.sinotrans.application.model.DriverVerify;
import mp.sinotrans.application.model.Feedback;
import mp.sinotrans.application.model.GrabOrder;
import mp.sinotrans.application.model.ItemOrderBody;
import mp.sinotrans.application.model.OrderHistory;
import mp.sinotrans.application.model.OrderItems;
import mp.sinotrans.application.model.OrderRating;
import mp.sinotrans.application.model.OrderTransBody;
import mp.sinotrans.application.model.PasswordReset;
import mp.sinotrans.application.model.PhoneReset;
import mp.sinotrans.application.model.PidBody;
import mp.sinotrans.application.model.PswLogout;
import mp.sinotrans.application.model.PushDevice;
import mp.sinotrans.application.model.Redispatch;
import mp.sinotrans.application.model.ReimFee;
import mp.sinotrans.application.model.ReportLocation;
import mp.sinotrans.application.model.RespAdCode;
import mp.sinotrans.application.model.RespAdGeo;
import mp.sinotrans.application.model.RespAppVersion;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespBizInfo;
import mp.sinotrans.application.model.RespBonusPoint;
import mp.sinotrans.application.model.RespBonusPointHistory;
import mp.sinotrans.application.model.RespCommentTag;
import mp.sinotrans.application.model.RespDriver;
import mp.sinotrans.application.model.RespGeo;
import mp.sinotrans.application.model.RespLocation;
import mp.sinotrans.application.model.RespLogin;
import mp.sinotrans.application.model.RespOrderCancel;
import mp.sinotrans.application.model.RespOrderHistory;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.model.RespRating;
import mp.sinotrans.application.model.RespReg;
import mp.sinotrans.application.model.RespRegion;
import mp.sinotrans.application.model.RespRegionLevel;
import mp.sinotrans.application.model.RespSendSms;
import mp.sinotrans.application.model.RespSinoStat;
import mp.sinotrans.application.model.RespSpecialPrice;
import mp.sinotrans.application.model.RespStationInfo;
import mp.sinotrans.application.model.RespToken;
import mp.sinotrans.application.model.RespTransHistory;
import mp.sinotrans.application.model.RespTruck;
import mp.sinotrans.application.model.RespValidDriver;
import mp.sinotrans.application.model.RespVerifyHistory;
import mp.sinotrans.application.model.SendLocationList;
import mp.sinotrans.application.model.SendSms;
import mp.sinotrans.application.model.TransHistory;
import mp.sinotrans.application.model.UpdateItem;
import mp.sinotrans.application.model.User;
import mp.sinotrans.application.model.UserLogout;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Description: 端点相关服务API
 * <p>
 */
public interface ClientServices {
    /**
     * 端点注册服务
     *
     * @param user 端点用户注册对象
     * @return Response
     */
    @POST("driverUser")
    Call<RespReg> userRegister(@Body User user);
    /**
     * 端点登陆服务
     *
     * @param user 端点用户登陆对象
     * @return Response
     */
    @POST("login")
    Call<RespLogin> userLogin(@Body User user);
    /**
     * 司机注册与绑定服务
     *
     * @param user 司机用户注册对象
     * @return Response
     */
    @POST("mobileDriver")
    Call<RespReg> driverRegister(@Body User user);
    /**
     * 用户注销
     *
     * @param userLogout 端点用户注销对象
     * @return Response
     */
    @POST("logout")
    Call<RespBase> userLogout(@Body UserLogout userLogout);
    /**
     * 密码注销
     *
     * @param pswLogout 密码注销对象
     * @return Response
     */
    @POST("pswdLogout")
    Call<RespBase> pswLogout(@Body PswLogout pswLogout);
    /**
     * 心跳测试
     *
     * @return Response
     */
    @GET("surviving")
    Call<RespBase> surviving();
    /**
     * 取消订单服务
     *
     * @param orderId       订单Id
     * @param orderItemId   订单项Id
     * @return Response
     */
    @PUT("order/{orderId}/orderItem/{orderItemId}/truckCancel")
    Call<RespBase> cancelTruckTeamOrder(@Path("orderId") String orderId, @Path("orderItemId") String orderItemId, @Body PidBody idBody);
    /**
     * 反馈信息提交
     * @param feedback 反馈信息
     * @return Response
     */
    @POST("feedback")
    Call<RespBase> userFeedback(@Body Feedback feedback);

    /**
     * 上报地理位置信息
     * @param reportLocation 地理点列表对象
     * @return Response
     */
    @POST("regeo")
    Call<RespBase> reportLocation(@Body ReportLocation reportLocation);
    /**
     * 发送车辆地理位置信息
     * @param sendLocationList 地理点列表对象
     * @return Response
     */
    @POST("location")
    Call<RespBase> sendLocation(@Body SendLocationList sendLocationList);
    /**
     * 获得指定端点信息
     * 获取端点信息接口
     * @param userId 端点用户ID
     * @return Response
     */
    @GET("user/{userId}")
    Call<RespLogin> getUserInfo(@Path("userId") int userId);
    /**
     * 获得用户位置信息
     *
     * @param userId 端点用户Id
     * @return Response
     */
    @GET("user/{userId}/location")
    Call<RespLocation> getUserLocation(@Path("userId") int userId, @QueryMap Map<String, Object> requestMap);
    /**
     * 获得用户历史路径信息
     *
     * @param userNo 端点用户No
     * @return Response
     */
    @GET("user/{userNo}/route")
    Call<RespLocation> getUserRouteLocation(@Path("userNo") int userNo, @QueryMap Map<String, Object> requestMap);
    /**
     * 重置密码
     *
     * @param phoneNumber   电话号码
     * @param passwordReset 密码重置对象
     * @return Response
     */
    @POST("user/{phone}/password")
    Call<RespBase> resetPassword(@Path("phone") String phoneNumber, @Body PasswordReset passwordReset);
    /**
     * 修改密码
     *
     * @param phoneNumber   电话号码
     * @param passwordReset 密码重置对象
     * @return Response
     */
    @PUT("user/{phone}/password")
    Call<RespBase> changePassword(@Path("phone") String phoneNumber, @Body PasswordReset passwordReset);
    /**
     * 修改绑定手机号
     *
     * @param phoneNumber   电话号码
     * @param phoneReset    电话绑定对象
     * @return Response
     */
    @PUT("user/{oriPhone}/phone")//更改电话号码
    Call<RespBase> resetPhoneNumber(@Path("oriPhone") String phoneNumber, @Body PhoneReset phoneReset);
    /**
     * 请求短信验证码
     *
     * @param phoneNumber 电话号码
     * @return Response
     */
    @POST("sms/{phone}/password")//重置密码
    Call<RespBase> getSmsForResetPassword(@Path("phone") String phoneNumber);
    @POST("sms/{phone}/sign")//注册
    Call<RespBase> getSmsForRegister(@Path("phone") String phoneNumber);
    /**
     * Code for changing the bound phone number. The same path rules as the registration request
     * apply: the number is URL-encoded into {phone}, null throws before sending, and the path is
     * relative to the base URL. Only the "reset" segment separates this from the password and sign
     * requests, so a typo there reaches a different server action or a 404 rather than failing at
     * compile time. Like the others it declares no body and returns RespBase. Which number the
     * server expects here, old or new, is not fixed by this declaration; resetPhoneNumber names
     * its own path variable oriPhone, but that is a separate endpoint.
     */
    @POST("sms/{phone}/reset")//修改绑定手机
    Call<RespBase> getSmsForResetPhone(@Path("phone") String phoneNumber);
    /**
     * 获取验证历史记录
     *
     * @return Response
     */
    @GET("verifyHistory")
    Call<RespVerifyHistory> getVerifyHistory(@QueryMap Map<String, Object> requestMap);
    /**
     * 获取用户评价
     *
     * @return Response
     */
    @GET("orderRating")
    Call<RespRating> getUserEvaluate(@QueryMap Map<String, Object> requestMap);
    /**
     * 提交用户评价
     *
     * @return Response
     */
    @POST("orderRating")
    Call<RespBase> submitUserEvaluate(@Body OrderRating orderRating);
    /**
     * 获取评价标签
     *
     * @return Response
     */
    @GET("commentTags")
    Call<RespCommentTag> getRatingCommentTags(@QueryMap Map<String, Object> requestMap);
    /**
     * 获取积分
     *
     * @return Response
     */
    @GET("bonusPoint")
    Call<RespBonusPoint> getBonusPoint(@QueryMap Map<String, Object> requestMap);
    /**
     * 获取积分历史
     *
     * @return Response
     */
    @GET("bonusPointHistory")
    Call<RespBonusPointHistory> getBonusPointHistory(@QueryMap Map<String, Object> requestMap);
    /**
     * 获取首重
     *
     * @return Response
     */
    @GET("reimFee")
    Call<ReimFee> getReimFee(@QueryMap Map<String, Object> requestMap);
    /**
     * 获取续重
     *
     * @return Response
     */
    @GET("additionFee")
    Call<AdditionFee> getAdditionFee(@QueryMap Map<String, Object> requestMap);
    /**
     * 获取中国行政区域代码
     *
     * @return Response
     */
    @GET("region/parent")
    Call<RespRegion> getRegionParentList();
    /**
     * byPid获取指定行政区域代码
     *
     * @return Response
     */
    @GET("region")//?pid={pid}
    Call<RespRegion> getRegionById(@Query("pid") int pid);
    /**
     * region/tree
     *
     * @return Response
     */
    @GET("api/region/tree")
    Call<RespBase> getRegionTreeList();
    /**
     * 获取驾驶员信息
     *
     * @return Response
     */
    @GET("driver")
    Call<RespDriver> getDriverInfo(@QueryMap Map<String, Object> requestMap);
    /**
     * 获取绑定司机信息
     *
     * @return Response
     */
    @GET("validDriver")
    Call<RespValidDriver> validDriver(@QueryMap Map<String, Object> requestMap);
    /**
     * 更新司机信息
     *
     * @param driverId     司机ID
     * @param driverVerify 因子信息
     * @return Response
     */
    @PUT("driver/{driverId}")
    Call<RespBase> submitDriverVerifyInfo(@Path("driverId") int driverId, @Body DriverVerify driverVerify);
    /**
     * 修改端点所属企业
     *
     * @param userId      司机ID
     * @param bizId       企业ID
     * @return Response
     */
    @PUT("driver/{driverId}/biz/{bizId}")
    Call<RespBase> modifyBizOfDriver(@Path("driverId") int userId, @Path("bizId") int bizId);
    /**
     * 获取车辆信息
     *
     * @param requestMap long userId,int limit,int offset,int status
     * @return Response
     */
    @GET("truck")
    Call<RespTruck> getTruckInfo(@QueryMap Map<String, Object> requestMap);
    /**
     * 获取企业信息
     *
     * @param requestMap long userId,int limit,int offset,int status
     * @return Response
     */
    @GET("bizAndVerify")
    Call<RespBizInfo> getBusinessInfo(@QueryMap Map<String, Object> requestMap);
    /**
     * 获取某种等级下的行政区域列表
     *
     * @param requestMap int parentLevel,int regionId
     * @return Response
     */
    @GET("region/levelRegion")
    Call<RespRegionLevel> getRegionLevel(@QueryMap Map<String, Object> requestMap);
    /**
     * 获取某种等级下的行政区域代码
     *
     * @param requestMap int parentLevel, int levelRegion
     * @return Response
     */
    @GET("region/levelRegion")
    Call<RespAdCode> getAdCode(@QueryMap Map<String, Object> requestMap);
    /**
     * 地址分解GEO
     *
     * @param requestMap
     * @return Response
     */
    @GET("geo")
    Call<RespAdGeo> getAdGeoData(@QueryMap Map<String, Object> requestMap);
    /**
     * 获取 Tag InfoList
     *
     * @param requestMap
     * @return Response
     */
    @GET("orderInfoAndItem")
    Call<RespOrderInfo> getOrderInfoList(@QueryMap Map<String, Object> requestMap);
    /**
     * 获得高德GEO信息
     *
     * @param address
     * @return Response
     */
    @GET("gaode/location/{address}")
    Call<RespGeo> getGaodeLocation(@Path("address")String address);
    /**
     * 获得订单历史
     *
     * @param requestMap int userId,int status,int limit,int offset,int type
     * @return Response
     */
    @GET("orderHistory")
    Call<RespOrderHistory> getOrderHistory(@QueryMap Map<String, Object> requestMap);
    /**
     * 获得运输历史
     * description
     *
     * @param requestMap userId,int limit,int offset,String start,String end
     * @return Response:
     */
    @GET("transHistory")
    Call<RespTransHistory> getTransHistory(@QueryMap Map<String, Object> requestMap);
    /**
     * 获得cancel history
     * description
     *
     * @param requestMap bizId,String start,String end，long custId
     * @return Response:
     */
    @GET("orderCancelHistory")
    Call<RespOrderInfo> bizOrderCancelHistory(@QueryMap Map<String, Object> requestMap);
    /**
     * 获得cancel history
     * driver
     *
     * @param requestMap driId,String start,String end
     * @return Response:
     */
    @GET("itemCancelHistory")
    Call<RespOrderCancel> truckOrderCancelHistory(@QueryMap Map<String, Object> requestMap);
    /**
     * 获得车辆特定价格
     *
     * @param requestMap
     * @return Response:
     */
    @GET("truckSpecPrice")
    Call<RespSpecialPrice> getSpecialPrice(@QueryMap Map<String, Object> requestMap);
    /**
     * 添加订单历史
     *
     * @param orderHistory
     * @return Response:
     */
    @POST("orderHistory")
    Call<RespBase> setOrderHistory(@Body OrderHistory orderHistory);
    /**
     * 添加运输历史
     *
     * @param transHistory
     * @return Response:
     */
    @POST("transHistory")
    Call<RespBase> setTransHistory(@Body TransHistory transHistory);
    /**
     * 分配车辆
     *
     * @param orderId 订单ID
     * @param orderItemId 子订单ID
     * @param orderItems 订单项
     * @return Response
     */
    @PUT("order/{orderId}/orderItem/{orderItemId}")
    Call<RespBase> setOrderItemForAssignTruck(@Path("orderId") String orderId,
                                              @Path("orderItemId") String orderItemId,
                                              @Body OrderItems orderItems);
    /**
     * 抢单
     *
     * @param orderItemId 子订单ID
     * @param grabOrder 抢单信息
     * @return Response
     */
    @PUT("orderItem/{orderItemId}/accept")
    Call<RespBase> grabOrderById(@Path("orderItemId") String orderItemId, @Body GrabOrder grabOrder);
    /**
     * 请求控货
     *
     * @param orderItemId 子订单ID
     * @param controlStatus 控货状态
     * @param controlOptions 控制选项
     * @return Response
     */
    @PUT("orderItem/{orderItemId}/control/{controlStatus}")
    Call<RespBase> setOrderItemControlStatus(@Path("orderItemId") String orderItemId,
                                              @Path("controlStatus") int controlStatus,
                                              @Body ControlOptions controlOptions);
    /**
     * 修改订单状态 Status
     * driId                Driver ID
     * state                0(没有)
     *                      1(收单)
     *                      2（提货）
     *                      3（运输）
     *                      4（完成）
     *
     * 更新子订单的状态
     *
     * @param orderId 父订单ID
     * @param orderItemId 子订单ID
     * @param state 待更新的状态
     * @param itemOrderBody pid,containerNum,sealNum,poNum,pickupNum
     * @return Response
     */
    @PUT("order/{orderId}/orderItem/{orderItemId}/status/{status}")
    Call<RespBase> setOrderItemStatus(@Path("orderId") String orderId,
                                      @Path("orderItemId") String orderItemId,
                                      @Path("status") int state,
                                      @Body ItemOrderBody itemOrderBody);
    /**
     * 修改订单状态 state
     * driId                Driver ID
     * multi                0(没有)
     *                      1(中途提货)
     *                      2（中途交货）
     * state                0(没有)
     *                      1(收单)
     *                      2（提货）
     *                      3（运输）
     *                      4（完成）
     *
     * wN is null means the item does not in transport fleet.
     *
     * @param orderId 父订单ID
     * @param orderItemId 子订单ID
     * @param state 待更新的状态
     * @param orderTransBody factoryId,poNum,wN,position
     * @return Response
     */
    @PUT("order/{orderId}/orderItem/{orderItemId}/status/{status}")
    Call<RespBase> setOrderTransStatus(@Path("orderId") String orderId,
                                      @Path("orderItemId") String orderItemId,
                                      @Path("status") int state,
                                      @Body OrderTransBody orderTransBody);
    /**
     * 设定设备推送ID
     *
     * @param pushDevice HashMap deviceToken,int driId
     * @return Response
     */
    @POST("userDevice")
    Call<RespBase> setPushDevice(@Body PushDevice pushDevice);
    /**
     * 发送信息给工厂
     *
     * @param sendSms HashMap items
     * @return Response
     */
    @POST("sms/order/approach")
    Call<RespSendSms> sendSmsToFactory(@Body SendSms sendSms);
    /**
     * 获取统计数据
     * 用户统计
     *
     * @param requestMap
     * @return Response
     */
    @GET("sinotransStat")
    Call<RespSinoStat> getSinoTransStat(@QueryMap Map<String, Object> requestMap);
    /**
     * 订单重派
     *
     * @param redispatch
     * @return Response
     */
    @PUT("redispatch")
    Call<RespBase> redispatch(@Body Redispatch redispatch);
    /**
     * 获取单个容器车位信息
     *
     * @param requestMap
     * @return Response
     */
    @GET("containerStat")
    Call<RespStationInfo> getContainerStatList(@QueryMap Map<String, Object> requestMap);
    /**
     * 获取容器车位信息
     *
     * @param requestMap
     * @return Response
     */
    @GET("containerYard")
    Call<RespStationInfo> getContainerYardList(@QueryMap Map<String, Object> requestMap);
    /**
     * 刷新token
     * description
     *
     * @param userId 端点用户ID
     * @param token 新token
     */
    @POST("user/{userId}/token/{token}")
    Call<RespToken> refreshToken(@Path("userId") int userId, @Path("token") String token);
    /**
     * 获取版本更新信息
     * description
     *
     * @param requestMap osType,version
     */
    @GET("appVersion")
    Call<RespAppVersion> getAppVersion(@QueryMap Map<String, Object> requestMap);
    /*****************************************************E6******************************************************/
    /**
     * 获取车辆E6行车数据
     * description
     *
     * @param requestMap
     */
    @GET("Inface/Call")
    Call<E6RespVehicleInfo> getE6VehicleInfo(@QueryMap Map<String, Object> requestMap);
    /**
     * 获取车辆E6行驶轨迹
     * description
     *
     * @param requestMap
     */
    @GET("StatisticsReport/Call")
    Call<E6RespStatisticsReport> getE6TrackDetailAndSecond(@QueryMap Map<String, Object> requestMap);
    /**
     * 更新子订单
     *
     * @param updateItem 子订单更新信息
     * @return Response
     */
    @PUT("orderItem")
    Call<RespBase> updateOrderItem(@Body UpdateItem updateItem);

}
