package mp.sinotrans.application.model;

/**
 * 订单操作履历
 */
public class OrderHistory {

    private String pId;
    private String itemId;
    private int type;
    private int status;
    private String remark;
    private int opUser;

    public void setpId(String pId) {
        this.pId = pId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setOpUser(int opUser) {
        this.opUser = opUser;
    }
}
