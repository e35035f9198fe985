package mp.sinotrans.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 企业(车队)信息
 */
public class RespBizInfo extends RespBase {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity implements Parcelable {
        private int biz_id;
        private String name;
        private String address;
        private int zipcode;
        private String user_phone;
        private String operator;
        private String phone;

        public int getBiz_id() {
            return biz_id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public int getZipcode() {
            return zipcode;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public String getOperator() {
            return operator;
        }

        public String getPhone() {
            return phone;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(biz_id);
            dest.writeString(name);
            dest.writeString(address);
            dest.writeInt(zipcode);
            dest.writeString(user_phone);
            dest.writeString(operator);
            dest.writeString(phone);
        }

        public static final Creator<ResultEntity> CREATOR = new Creator<ResultEntity>() {
            @Override
            public ResultEntity createFromParcel(Parcel in) {
                ResultEntity entity = new ResultEntity();
                entity.biz_id = in.readInt();
                entity.name = in.readString();
                entity.address = in.readString();
                entity.zipcode = in.readInt();
                entity.user_phone = in.readString();
                entity.operator = in.readString();
                entity.phone = in.readString();
                return entity;
            }

            @Override
            public ResultEntity[] newArray(int size) {
                return new ResultEntity[size];
            }
        };
    }
}
