package mp.sinotrans.application.model;

/**
 * 给工厂发送短信
 */
public class RespSendSms extends RespBase {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }
    }
}
