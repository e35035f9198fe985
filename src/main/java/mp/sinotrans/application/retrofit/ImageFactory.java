package mp.sinotrans.application.retrofit;

/**
 * Description: 图片上传回调，见 RtfUtils.uploadImageByPartMap
 * <p>
 */
public class ImageFactory {

    public interface UploadImageCallback {
        void onSuccess(String imageId);

        void onFailure(int errorCode, String errorMsg);
    }
}
