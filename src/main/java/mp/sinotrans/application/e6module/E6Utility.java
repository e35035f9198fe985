package mp.sinotrans.application.e6module;

import java.util.Map;
import java.util.TreeMap;

import mp.sinotrans.application.base.Utility;

/**
 * E6 平台接口工具: 时间戳、签名串、MD5
 */
public class E6Utility {
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateTime() {
        return Utility.getCurrentDateTime();
    }

    /**
     * GetTrackDetailAndSecond 的待签名串: 与请求相同的参数(不含 sign)按参数名排序后依次拼接 名称+值
     */
    public static String generateTrackDetailAndSecond(String timestamp, String vehicle, String btime,
                                                      String etime, long second) {
        Map<String, Object> params = new TreeMap<>();
        params.put("method", "GetTrackDetailAndSecond");
        params.put("appkey", "YOUR_E6_APP_KEY");
        params.put("timestamp", timestamp);
        params.put("format", "json");
        params.put("vehicle", vehicle);
        params.put("btime", btime);
        params.put("etime", etime);
        params.put("second", second);
        params.put("isoffsetlonlat", 1);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sb.append(entry.getKey()).append(entry.getValue());
        }
        return sb.toString();
    }

    public static String md5For32Bit(String str) {
        return Utility.md5For32Bit(str);
    }
}
