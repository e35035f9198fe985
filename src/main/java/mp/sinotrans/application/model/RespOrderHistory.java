package mp.sinotrans.application.model;

import java.util.List;

/**
 * 订单操作履历
 */
public class RespOrderHistory extends RespBase {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private String created_on;

        public String getCreated_on() {
            return created_on;
        }
    }
}
