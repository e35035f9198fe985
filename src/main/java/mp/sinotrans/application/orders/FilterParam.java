/*
 * Holds a set of filter values and carries them through an Android Parcel so they can pass between
 * components. The values are status, order type, container, day offset, start and end regions with
 * their names, an item code, a lading number and a sort flag. The getters and setters only store
 * and return values. writeToParcel and the protected Parcel constructor must handle the fields in
 * the same order, since a Parcel is read back by position.
 */
package mp.sinotrans.application.orders;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterParam implements Parcelable {
    /**
     * Boxed so that any of these filters can stay null; writeValue and readValue carry that null
     * through the parcel, which writeInt could not.
     */
    Integer filterStatus;
    Integer filterOrderType;
    Integer filterContainer;
    Integer filterDayOffset;

    Integer filterStartRegion;
    Integer filterEndRegion;
    String filterStartName;
    String filterEndName;
    String itemCode;
    String ladingNum;
    /**
     * A plain int with default 0, written with writeInt, so it is never null after a round trip.
     */
    int orderByDesc = 0;

    public FilterParam() {
    }

    public Integer getFilterStatus() {
        return filterStatus;
    }

    public void setFilterStatus(Integer filterStatus) {
        this.filterStatus = filterStatus;
    }

    public Integer getFilterOrderType() {
        return filterOrderType;
    }

    public void setFilterOrderType(Integer filterOrderType) {
        this.filterOrderType = filterOrderType;
    }

    public Integer getFilterContainer() {
        return filterContainer;
    }

    public void setFilterContainer(Integer filterContainer) {
        this.filterContainer = filterContainer;
    }

    public Integer getFilterDayOffset() {
        return filterDayOffset;
    }

    public void setFilterDayOffset(Integer filterDayOffset) {
        this.filterDayOffset = filterDayOffset;
    }

    public Integer getFilterStartRegion() {
        return filterStartRegion;
    }

    public void setFilterStartRegion(Integer filterStartRegion) {
        this.filterStartRegion = filterStartRegion;
    }

    public Integer getFilterEndRegion() {
        return filterEndRegion;
    }

    public void setFilterEndRegion(Integer filterEndRegion) {
        this.filterEndRegion = filterEndRegion;
    }

    public String getFilterStartName() {
        return filterStartName;
    }

    public void setFilterStartName(String filterStartName) {
        this.filterStartName = filterStartName;
    }

    public String getFilterEndName() {
        return filterEndName;
    }

    public void setFilterEndName(String filterEndName) {
        this.filterEndName = filterEndName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getLadingNum() {
        return ladingNum;
    }

    public void setLadingNum(String ladingNum) {
        this.ladingNum = ladingNum;
    }

    public int getOrderByDesc() {
        return orderByDesc;
    }

    public void setOrderByDesc(int orderByDesc) {
        this.orderByDesc = orderByDesc;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six values, then four strings, then one int. The Parcel constructor reads them
        // back in exactly this order, so a new field must be added at the same position in both.
        dest.writeValue(this.filterStatus);
        dest.writeValue(this.filterOrderType);
        dest.writeValue(this.filterContainer);
        dest.writeValue(this.filterDayOffset);
        dest.writeValue(this.filterStartRegion);
        dest.writeValue(this.filterEndRegion);
        dest.writeString(this.filterStartName);
        dest.writeString(this.filterEndName);
        dest.writeString(this.itemCode);
        dest.writeString(this.ladingNum);
        dest.writeInt(this.orderByDesc);
    }

    protected FilterParam(Parcel in) {
        // readValue returns null where null was written; the Integer class loader is passed so the
        // stored type can be resolved.
        this.filterStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.filterOrderType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.filterContainer = (Integer) in.readValue(Integer.class.getClassLoader());
        this.filterDayOffset = (Integer) in.readValue(Integer.class.getClassLoader());
        this.filterStartRegion = (Integer) in.readValue(Integer.class.getClassLoader());
        this.filterEndRegion = (Integer) in.readValue(Integer.class.getClassLoader());
        this.filterStartName = in.readString();
        this.filterEndName = in.readString();
        this.itemCode = in.readString();
        this.ladingNum = in.readString();
        this.orderByDesc = in.readInt();
    }

    /**
     * Required by Parcelable to rebuild instances: createFromParcel hands the parcel to the
     * protected constructor, and newArray returns an array of the given size whose slots are all
     * null.
     */
    public static final Parcelable.Creator<FilterParam> CREATOR = new Parcelable.Creator<FilterParam>() {
        @Override
        public FilterParam createFromParcel(Parcel source) {
            return new FilterParam(source);
        }

        @Override
        public FilterParam[] newArray(int size) {
            return new FilterParam[size];
        }
    };
}
