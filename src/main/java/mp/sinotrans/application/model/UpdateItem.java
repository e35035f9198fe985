package mp.sinotrans.application.model;

/**
 * 更新子订单(箱号、封号、闸口照片)
 */
public class UpdateItem {

    private String itemId;
    private String containerNo;
    private String sealNo;
    private String containerPhoto;
    private String containerPhoto2;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public void setSealNo(String sealNo) {
        this.sealNo = sealNo;
    }

    public void setContainerPhoto(String containerPhoto) {
        this.containerPhoto = containerPhoto;
    }

    public void setContainerPhoto2(String containerPhoto2) {
        this.containerPhoto2 = containerPhoto2;
    }
}
