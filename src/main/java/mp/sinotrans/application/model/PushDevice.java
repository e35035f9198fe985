package mp.sinotrans.application.model;

/**
 * 推送设备注册; deviceType 2 Android
 */
public class PushDevice {

    private String deviceAccount;
    private String deviceToken;
    private int deviceType;
    private int soundType;
    private int userNo;

    public void setDeviceAccount(String deviceAccount) {
        this.deviceAccount = deviceAccount;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }
}
