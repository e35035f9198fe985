package mp.sinotrans.application.model;

import java.util.List;

/**
 * CMS内容(广告、积分规则); icon 为CMS文件ID, ip_info 为链接
 */
public class RespBanner extends RespBase {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private String title;
        private String icon;
        private String ip_info;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getIp_info() {
            return ip_info;
        }

        public String getContent() {
            return content;
        }
    }
}
