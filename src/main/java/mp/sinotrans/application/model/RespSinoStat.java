package mp.sinotrans.application.model;

import java.util.List;

/**
 * 中外运场站
 */
public class RespSinoStat extends RespBase {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String zipcode;

        public String getZipcode() {
            return zipcode;
        }
    }
}
