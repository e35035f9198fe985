package mp.sinotrans.application.model;

/**
 * 刷新token
 */
public class RespToken extends RespBase {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private int id;
        private int type;
        private String accessToken;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
