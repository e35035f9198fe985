package mp.sinotrans.application.model;

import java.util.List;

/**
 * 版本更新信息
 */
public class RespAppVersion extends RespBase {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private int version_code;
        private String version_name;
        private String url;
        private String content;

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
