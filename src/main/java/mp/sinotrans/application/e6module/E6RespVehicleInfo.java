package mp.sinotrans.application.e6module;

/**
 * E6车辆行车数据(Inface/Call), 没有调用方读取内容
 */
public class E6RespVehicleInfo {
}
