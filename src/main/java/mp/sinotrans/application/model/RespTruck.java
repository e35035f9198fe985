/*
 * Models the reply when a user's vehicles are read: RespTruck adds one result list to RespBase,
 * and each ResultBean is a flat record of truck, trailer and owner fields, each with its own
 * getter and setter. No method computes or checks anything, so callers fill the object through the
 * setters and read it through the getters in any order. Unset ints read as 0 and unset Strings or
 * Objects as null.
 */
package mp.sinotrans.application.model;

import java.util.List;

/**
 * 读取用户车辆信息时返回Response的model类
 */


public class RespTruck extends RespBase {


    /**
     * Stays null until setResult is called; callers must check before iterating.
     */
    private List<ResultBean> result;

    /**
     * Returns the stored list itself, so changes made through it affect this response.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One vehicle entry; a mutable static nested record whose fields do not depend on one another.
     */
    public static class ResultBean {

        /**
         * id, user_id and biz_id are ints defaulting to 0, so an unset id looks like id 0.
         */
        private int id;
        private int user_id;
        private int biz_id;
        private int type;
        private String owner_name;
        private String owner_phone;
        private String owner_id_num;
        /**
         * owner_gender is an int with no defined values, kept as given.
         */
        private int owner_gender;
        private String truck_num;
        private String truck_lic_num;
        private String trailer_num;
        private String trailer_lic_num;
        /**
         * lic_zipcode and trailer_lic_zipcode are ints, so leading zeros are dropped.
         */
        private int lic_zipcode;
        private int trailer_lic_zipcode;
        /**
         * The _img fields here, and insurance1_img to insurance3_img below, hold Strings only; no
         * image is loaded.
         */
        private String truck_lic_img;
        private String trailer_lic_img;
        /**
         * Expiry and valid dates are raw Strings and are never parsed here.
         */
        private String truck_lic_expired;
        private String trailer_lic_expired;
        private String truck_valid_date;
        private String trailer_valid_date;
        private String insurance1_img;
        private String insurance2_img;
        private String insurance3_img;
        /**
         * status, e6_flag, zhiyun_auth and active are plain ints with no range check.
         */
        private int status;
        private int e6_flag;
        private int zhiyun_auth;
        private int active;
        /**
         * remark is declared as Object, unlike the String remark in the other result records, so
         * callers must check its runtime type before casting or risk a ClassCastException.
         */
        private Object remark;
        /**
         * op_user is an int here, while RespOrderCancel.ResultEntity holds it as a String.
         */
        private int op_user;
        private String created_on;
        private String updated_on;
        private String text;
        private String operator;
        private String email;
        /**
         * truck_valid_diff and trailer_valid_diff are stored ints, not computed from
         * truck_valid_date or trailer_valid_date, so the two can disagree if only one of them is
         * set.
         */
        private int truck_valid_diff;
        private int trailer_valid_diff;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getBiz_id() {
            return biz_id;
        }

        public void setBiz_id(int biz_id) {
            this.biz_id = biz_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public void setOwner_name(String owner_name) {
            this.owner_name = owner_name;
        }

        public String getOwner_phone() {
            return owner_phone;
        }

        public void setOwner_phone(String owner_phone) {
            this.owner_phone = owner_phone;
        }

        public String getOwner_id_num() {
            return owner_id_num;
        }

        public void setOwner_id_num(String owner_id_num) {
            this.owner_id_num = owner_id_num;
        }

        public int getOwner_gender() {
            return owner_gender;
        }

        public void setOwner_gender(int owner_gender) {
            this.owner_gender = owner_gender;
        }

        public String getTruck_num() {
            return truck_num;
        }

        public void setTruck_num(String truck_num) {
            this.truck_num = truck_num;
        }

        public String getTruck_lic_num() {
            return truck_lic_num;
        }

        public void setTruck_lic_num(String truck_lic_num) {
            this.truck_lic_num = truck_lic_num;
        }

        public String getTrailer_num() {
            return trailer_num;
        }

        public void setTrailer_num(String trailer_num) {
            this.trailer_num = trailer_num;
        }

        public String getTrailer_lic_num() {
            return trailer_lic_num;
        }

        public void setTrailer_lic_num(String trailer_lic_num) {
            this.trailer_lic_num = trailer_lic_num;
        }

        public int getLic_zipcode() {
            return lic_zipcode;
        }

        public void setLic_zipcode(int lic_zipcode) {
            this.lic_zipcode = lic_zipcode;
        }

        public int getTrailer_lic_zipcode() {
            return trailer_lic_zipcode;
        }

        public void setTrailer_lic_zipcode(int trailer_lic_zipcode) {
            this.trailer_lic_zipcode = trailer_lic_zipcode;
        }

        public String getTruck_lic_img() {
            return truck_lic_img;
        }

        public void setTruck_lic_img(String truck_lic_img) {
            this.truck_lic_img = truck_lic_img;
        }

        public String getTrailer_lic_img() {
            return trailer_lic_img;
        }

        public void setTrailer_lic_img(String trailer_lic_img) {
            this.trailer_lic_img = trailer_lic_img;
        }

        public String getTruck_lic_expired() {
            return truck_lic_expired;
        }

        public void setTruck_lic_expired(String truck_lic_expired) {
            this.truck_lic_expired = truck_lic_expired;
        }

        public String getTrailer_lic_expired() {
            return trailer_lic_expired;
        }

        public void setTrailer_lic_expired(String trailer_lic_expired) {
            this.trailer_lic_expired = trailer_lic_expired;
        }

        public String getTruck_valid_date() {
            return truck_valid_date;
        }

        public void setTruck_valid_date(String truck_valid_date) {
            this.truck_valid_date = truck_valid_date;
        }

        public String getTrailer_valid_date() {
            return trailer_valid_date;
        }

        public void setTrailer_valid_date(String trailer_valid_date) {
            this.trailer_valid_date = trailer_valid_date;
        }

        public String getInsurance1_img() {
            return insurance1_img;
        }

        public void setInsurance1_img(String insurance1_img) {
            this.insurance1_img = insurance1_img;
        }

        public String getInsurance2_img() {
            return insurance2_img;
        }

        public void setInsurance2_img(String insurance2_img) {
            this.insurance2_img = insurance2_img;
        }

        public String getInsurance3_img() {
            return insurance3_img;
        }

        public void setInsurance3_img(String insurance3_img) {
            this.insurance3_img = insurance3_img;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getE6_flag() {
            return e6_flag;
        }

        public void setE6_flag(int e6_flag) {
            this.e6_flag = e6_flag;
        }

        public int getZhiyun_auth() {
            return zhiyun_auth;
        }

        public void setZhiyun_auth(int zhiyun_auth) {
            this.zhiyun_auth = zhiyun_auth;
        }

        public int getActive() {
            return active;
        }

        public void setActive(int active) {
            this.active = active;
        }

        /**
         * Returns whatever Object was set, or null; the static type gives no hint of its contents.
         */
        public Object getRemark() {
            return remark;
        }

        /**
         * Accepts any object, including null, without conversion.
         */
        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public int getOp_user() {
            return op_user;
        }

        public void setOp_user(int op_user) {
            this.op_user = op_user;
        }

        public String getCreated_on() {
            return created_on;
        }

        public void setCreated_on(String created_on) {
            this.created_on = created_on;
        }

        public String getUpdated_on() {
            return updated_on;
        }

        public void setUpdated_on(String updated_on) {
            this.updated_on = updated_on;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int getTruck_valid_diff() {
            return truck_valid_diff;
        }

        public void setTruck_valid_diff(int truck_valid_diff) {
            this.truck_valid_diff = truck_valid_diff;
        }

        public int getTrailer_valid_diff() {
            return trailer_valid_diff;
        }

        public void setTrailer_valid_diff(int trailer_valid_diff) {
            this.trailer_valid_diff = trailer_valid_diff;
        }
    }
}
