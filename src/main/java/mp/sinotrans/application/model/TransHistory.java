package mp.sinotrans.application.model;

/**
 * 运输状态履历; coordinate 为"经度,纬度", reasonable 1 位置正常, 2 位置不符
 */
public class TransHistory {

    private String itemId;
    private int type;
    private int sBizId;
    private int tBizId;
    private int truckId;
    private int transStatus;
    private String coordinate;
    private int reasonable;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSBizId(int sBizId) {
        this.sBizId = sBizId;
    }

    public void setTBizId(int tBizId) {
        this.tBizId = tBizId;
    }

    public void setTruckId(int truckId) {
        this.truckId = truckId;
    }

    public void setTransStatus(int transStatus) {
        this.transStatus = transStatus;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setReasonable(int reasonable) {
        this.reasonable = reasonable;
    }
}
