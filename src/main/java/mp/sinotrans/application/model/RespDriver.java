package mp.sinotrans.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 司机信息; status 1、2 审核中, 9 审核通过
 */
public class RespDriver extends RespBase {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity implements Parcelable {
        private int id;
        private int biz_id;
        private int status;
        private String phone;
        private String name;
        private int gender;
        private String updated_on;
        private String id_num;
        private int res_zipcode;
        private String id_img1;
        private String id_img2;
        private String lic_type;
        private int lic_zipcode;
        private String lic_date;
        private String lic_img;

        public int getId() {
            return id;
        }

        public int getBiz_id() {
            return biz_id;
        }

        public int getStatus() {
            return status;
        }

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        public int getGender() {
            return gender;
        }

        public String getUpdated_on() {
            return updated_on;
        }

        public String getId_num() {
            return id_num;
        }

        public int getRes_zipcode() {
            return res_zipcode;
        }

        public String getId_img1() {
            return id_img1;
        }

        public String getId_img2() {
            return id_img2;
        }

        public String getLic_type() {
            return lic_type;
        }

        public int getLic_zipcode() {
            return lic_zipcode;
        }

        public String getLic_date() {
            return lic_date;
        }

        public String getLic_img() {
            return lic_img;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(biz_id);
            dest.writeInt(status);
            dest.writeString(phone);
            dest.writeString(name);
            dest.writeInt(gender);
            dest.writeString(updated_on);
            dest.writeString(id_num);
            dest.writeInt(res_zipcode);
            dest.writeString(id_img1);
            dest.writeString(id_img2);
            dest.writeString(lic_type);
            dest.writeInt(lic_zipcode);
            dest.writeString(lic_date);
            dest.writeString(lic_img);
        }

        public static final Creator<ResultEntity> CREATOR = new Creator<ResultEntity>() {
            @Override
            public ResultEntity createFromParcel(Parcel in) {
                ResultEntity entity = new ResultEntity();
                entity.id = in.readInt();
                entity.biz_id = in.readInt();
                entity.status = in.readInt();
                entity.phone = in.readString();
                entity.name = in.readString();
                entity.gender = in.readInt();
                entity.updated_on = in.readString();
                entity.id_num = in.readString();
                entity.res_zipcode = in.readInt();
                entity.id_img1 = in.readString();
                entity.id_img2 = in.readString();
                entity.lic_type = in.readString();
                entity.lic_zipcode = in.readInt();
                entity.lic_date = in.readString();
                entity.lic_img = in.readString();
                return entity;
            }

            @Override
            public ResultEntity[] newArray(int size) {
                return new ResultEntity[size];
            }
        };
    }
}
