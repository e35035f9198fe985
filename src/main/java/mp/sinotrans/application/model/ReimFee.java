package mp.sinotrans.application.model;

import java.util.List;

/**
 * 代垫费用; status 1 有效
 */
public class ReimFee extends RespBase {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private int status;
        private int fee_amount;

        public int getStatus() {
            return status;
        }

        public int getFee_amount() {
            return fee_amount;
        }
    }
}
