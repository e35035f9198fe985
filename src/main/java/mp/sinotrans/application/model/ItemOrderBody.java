package mp.sinotrans.application.model;

/**
 * 子订单状态
 */
public class ItemOrderBody {

    private String pId;
    private int userNo;
    private int userId;
    private int bizId;
    private String bizName;

    public void setpId(String pId) {
        this.pId = pId;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }
}
