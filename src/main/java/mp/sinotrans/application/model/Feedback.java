package mp.sinotrans.application.model;

/**
 * 用户反馈
 */
public class Feedback {
    private int userId;
    private String content;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
