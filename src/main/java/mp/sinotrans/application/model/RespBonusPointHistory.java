package mp.sinotrans.application.model;

import java.util.List;

/**
 * 积分履历; type 1 增加, 2 减少
 */
public class RespBonusPointHistory extends RespBase {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private String action_name;
        private int point;
        private int type;
        private String updated_on;

        public String getAction_name() {
            return action_name;
        }

        public int getPoint() {
            return point;
        }

        public int getType() {
            return type;
        }

        public String getUpdated_on() {
            return updated_on;
        }
    }
}
