package mp.sinotrans.application.model;

import java.util.List;

/**
 * 评价标签
 */
public class RespCommentTag extends RespBase {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
