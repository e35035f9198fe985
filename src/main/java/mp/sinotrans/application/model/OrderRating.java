package mp.sinotrans.application.model;

/**
 * 订单评价; level1..level5 其中一个为1, tags 为逗号分隔的标签ID
 */
public class OrderRating {

    private String orderId;
    private String itemId;
    private String itemCode;
    private String facName;
    private int level1;
    private int level2;
    private int level3;
    private int level4;
    private int level5;
    private String tags;
    private String comment;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setFacName(String facName) {
        this.facName = facName;
    }

    public void setLevel1(int level1) {
        this.level1 = level1;
    }

    public void setLevel2(int level2) {
        this.level2 = level2;
    }

    public void setLevel3(int level3) {
        this.level3 = level3;
    }

    public void setLevel4(int level4) {
        this.level4 = level4;
    }

    public void setLevel5(int level5) {
        this.level5 = level5;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
