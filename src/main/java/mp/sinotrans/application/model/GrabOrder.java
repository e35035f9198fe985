/*
 * Groups seven private fields, each exposed through a getter and setter that read or assign it
 * directly.
 */
package mp.sinotrans.application.model;

public class GrabOrder {
    private String pId;
    private int cBizId;
    /**
     * The price is held as a String, so no numeric parsing or rounding happens here.
     */
    private String actualPrice;
    private int itemStatus;
    private int tBizId;
    private int tUserId;
    private String tBizName;

    /**
     * Accessor names mix capitalisation, such as getTUserId, getcBizId and gettBizName, so each
     * must be called exactly as spelled.
     */
    public int getTUserId() {
        return tUserId;
    }

    /**
     * The parameter is spelled tUserID but is assigned to the tUserId field.
     */
    public void setTUserId(int tUserID) {
        this.tUserId = tUserID;
    }

    public int getTBizId() {
        return tBizId;
    }

    public void setTBizId(int tBizId) {
        this.tBizId = tBizId;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public int getcBizId() {
        return cBizId;
    }

    public void setcBizId(int cBizId) {
        this.cBizId = cBizId;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String gettBizName() {
        return tBizName;
    }

    public void settBizName(String tBizName) {
        this.tBizName = tBizName;
    }
}
