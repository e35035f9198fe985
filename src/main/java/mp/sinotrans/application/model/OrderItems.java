/*
 * Holds seven private fields, pairing the int truckId and driverId with the String truckInfo and
 * driverInfo, each exposed by a getter and setter that read or assign it directly.
 */
package mp.sinotrans.application.model;

public class OrderItems {
    private String pId;
    private int bNumber;
    private int driverId;
    private String driverPhone;
    /**
     * The ids are int and default to 0, while the info and phone Strings stay null until they are
     * set.
     */
    private int truckId;
    private String truckInfo;
    private String driverInfo;

    public int getTruckId() {
        return truckId;
    }

    public void setTruckId(int truckId) {
        this.truckId = truckId;
    }

    public String getTruckInfo() {
        return truckInfo;
    }

    public void setTruckInfo(String truckInfo) {
        this.truckInfo = truckInfo;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public String getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(String driverInfo) {
        this.driverInfo = driverInfo;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    /**
     * getbNumber and setbNumber keep the lowercase b after get and set, following the field name
     * as written.
     */
    public int getbNumber() {
        return bNumber;
    }

    public void setbNumber(int bNumber) {
        this.bNumber = bNumber;
    }
}
