/*
 * Holds five private fields, adCode, itemId, userNo, truckNum and coordinate, each read and
 * assigned directly by its getter and setter.
 */
package mp.sinotrans.application.model;

public class ReportLocation {

    /**
     * adCode and userNo are int and read 0 until set.
     */
    private int adCode;
    private String itemId;
    private int userNo;
    private String truckNum;
    /**
     * The coordinate is a single String stored as given; nothing here splits it or checks its
     * format.
     */
    private String coordinate;

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public int getAdCode() {
        return adCode;
    }

    public void setAdCode(int adCode) {
        this.adCode = adCode;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public String getTruckNum() {
        return truckNum;
    }

    public void setTruckNum(String truckNum) {
        this.truckNum = truckNum;
    }
}
