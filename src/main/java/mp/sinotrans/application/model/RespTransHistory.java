package mp.sinotrans.application.model;

import java.util.List;

/**
 * 运输状态履历
 */
public class RespTransHistory extends RespBase {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private int trans_status;
        private String created_on;

        public int getTrans_status() {
            return trans_status;
        }

        public String getCreated_on() {
            return created_on;
        }
    }
}
