package mp.sinotrans.application.model;

/**
 * 汇报位置; updateTime 为 yyyy-MM-dd HH:mm:ss, locationType 1 Android
 */
public class SendLocation {

    private String itemId;
    private int userNo;
    private String truckNum;
    private String updateTime;
    private double longitude;
    private double latitude;
    private float speed;
    private float distance;
    private int locationType;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public void setTruckNum(String truckNum) {
        this.truckNum = truckNum;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }
}
