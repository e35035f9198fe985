package mp.sinotrans.application.model;

/**
 * 修改密码/手机号后注销
 */
public class PswLogout {

    private int userNo;
    private String phone;

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
