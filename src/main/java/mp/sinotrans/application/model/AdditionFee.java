package mp.sinotrans.application.model;

import java.util.List;

/**
 * 增补费用
 */
public class AdditionFee extends RespBase {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private int fee_amount;

        public int getFee_amount() {
            return fee_amount;
        }
    }
}
