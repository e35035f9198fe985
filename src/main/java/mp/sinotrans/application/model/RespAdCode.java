package mp.sinotrans.application.model;

import java.util.List;

/**
 * 地区编码
 */
public class RespAdCode extends RespBase {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private int r3_id;

        public int getR3_id() {
            return r3_id;
        }
    }
}
