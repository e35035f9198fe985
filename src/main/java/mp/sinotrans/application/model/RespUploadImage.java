package mp.sinotrans.application.model;

/**
 * 上传图片; result 为图片ID, 图片地址为 RtfUtils.getImageResUrl() + 图片ID
 */
public class RespUploadImage extends RespBase {

    private String result;

    public String getResult() {
        return result;
    }
}
