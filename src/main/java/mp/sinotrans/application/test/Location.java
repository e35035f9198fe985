package mp.sinotrans.application.test;

/**
 * 测试用位置
 */
public class Location {

    private double longitude;
    private double latitude;

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
