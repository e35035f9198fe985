package mp.sinotrans.application.model;

/**
 * 修改手机号
 */
public class PhoneReset {

    private String newPhone;
    private String code;

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
