package mp.sinotrans.application.model;

/**
 * 注销登录
 */
public class UserLogout {

    private int userId;
    private String username;
    private String phone;
    private String deviceToken;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
