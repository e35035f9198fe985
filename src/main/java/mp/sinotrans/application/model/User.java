package mp.sinotrans.application.model;

/**
 * 登录/注册; mpCodeS9 为Base64的登录密码
 */
public class User {

    private String phone;
    private String mpCodeS9;
    private String code;
    private String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMpCodeS9(String mpCodeS9) {
        this.mpCodeS9 = mpCodeS9;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
