package mp.sinotrans.application.model;

/**
 * 子订单控制状态
 */
public class ControlOptions {

    private String pId;

    public void setpId(String pId) {
        this.pId = pId;
    }
}
