package mp.sinotrans.application.model;

/**
 * 地区坐标(geo), 没有调用方读取内容
 */
public class RespAdGeo extends RespBase {
}
