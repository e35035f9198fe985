package mp.sinotrans.application.model;

/**
 * 注册
 */
public class RespReg extends RespBase {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String accessToken;
        private int userId;
        private int driverId;

        public String getAccessToken() {
            return accessToken;
        }

        public int getUserId() {
            return userId;
        }

        public int getDriverId() {
            return driverId;
        }
    }
}
