package mp.sinotrans.application.model;

/**
 * 登录/用户信息; type 4 车队, 5 司机
 */
public class RespLogin extends RespBase {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private int id;
        private int type;
        private String username;
        private String phone;
        private String accessToken;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
