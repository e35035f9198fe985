package mp.sinotrans.application.model;

import java.util.List;

/**
 * 省市区名称
 */
public class RespRegionLevel extends RespBase {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private String r1_name;
        private String r2_name;
        private String r3_name;

        public String getR1_name() {
            return r1_name;
        }

        public String getR2_name() {
            return r2_name;
        }

        public String getR3_name() {
            return r3_name;
        }
    }
}
