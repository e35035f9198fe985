package mp.sinotrans.application.model;

import com.amap.api.maps.model.LatLng;

/**
 * 地址解析(高德); location 为"经度,纬度", 解析不到时为空
 */
public class RespGeo extends RespBase {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String adcode;
        private String location;

        public String getAdcode() {
            return adcode;
        }

        public String getLocation() {
            return location;
        }

        public LatLng getLatLng() {
            String[] lonLat = location.split(",");
            return new LatLng(Double.parseDouble(lonLat[1]), Double.parseDouble(lonLat[0]));
        }
    }
}
