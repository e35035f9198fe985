/*
 * Holds a phone number and a truck number, with no validation.
 */
package mp.sinotrans.application.model;

public class SendSms {

    //接收方手机号
    private String phone;

    //接收方车牌号
    private String truckNum;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTruckNum() {
        return truckNum;
    }

    public void setTruckNum(String truckNum) {
        this.truckNum = truckNum;
    }
}
