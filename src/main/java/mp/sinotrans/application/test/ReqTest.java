package mp.sinotrans.application.test;

/**
 * 测试用状态消息
 */
public class ReqTest {

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
