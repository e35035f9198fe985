package mp.sinotrans.application.model;

import java.util.List;

/**
 * 特殊价格
 */
public class RespSpecialPrice extends RespBase {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private int spec_discount;

        public int getSpec_discount() {
            return spec_discount;
        }
    }
}
