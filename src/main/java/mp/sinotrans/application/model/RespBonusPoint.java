package mp.sinotrans.application.model;

import java.util.List;

/**
 * 积分合计
 */
public class RespBonusPoint extends RespBase {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private int total_point;

        public int getTotal_point() {
            return total_point;
        }
    }
}
