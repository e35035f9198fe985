/*
 * Holds pId, reason, opUser and tBizId as private fields with direct getters and setters.
 */
package mp.sinotrans.application.model;

public class PidBody {
    private String pId;
    private String reason;
    /**
     * opUser and tBizId are boxed Integer, so they stay null until set instead of defaulting to 0.
     */
    private Integer opUser;
    private Integer tBizId;

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public Integer getOpUser() {
        return opUser;
    }

    public void setOpUser(Integer opUser) {
        this.opUser = opUser;
    }

    public Integer gettBizId() {
        return tBizId;
    }

    public void settBizId(Integer tBizId) {
        this.tBizId = tBizId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
