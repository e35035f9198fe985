package mp.sinotrans.application.model;

/**
 * 司机身份校验, 只读 success 和 msg
 */
public class RespValidDriver extends RespBase {
}
