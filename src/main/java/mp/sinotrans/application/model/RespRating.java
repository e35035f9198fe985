package mp.sinotrans.application.model;

import java.util.List;

/**
 * 订单评价; level_1..level_5 其中一个为1, tags 为逗号分隔的标签ID
 */
public class RespRating extends RespBase {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private int level_1;
        private int level_2;
        private int level_3;
        private int level_4;
        private int level_5;
        private String tags;
        private String comment;

        public int getLevel_1() {
            return level_1;
        }

        public int getLevel_2() {
            return level_2;
        }

        public int getLevel_3() {
            return level_3;
        }

        public int getLevel_4() {
            return level_4;
        }

        public int getLevel_5() {
            return level_5;
        }

        public String getTags() {
            return tags;
        }

        public String getComment() {
            return comment;
        }
    }
}
