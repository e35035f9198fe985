package mp.sinotrans.application.model;

/**
 * 服务器返回Response的基类: {"success": ..., "msg": ..., "result": ...}
 */
public class RespBase {

    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
