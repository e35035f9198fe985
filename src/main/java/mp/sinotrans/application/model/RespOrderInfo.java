/*
 * Holds a server order response as a list of order entries. Each entry is a flat record of string,
 * int and float fields that can cross Android process or component boundaries as a Parcelable.
 * writeToParcel puts the fields into a Parcel in one fixed sequence, and CREATOR rebuilds an entry
 * through the protected Parcel constructor, which reads them back in that same sequence. No names
 * or tags are stored, so the two lists must stay matched slot for slot and type for type. The one
 * derived value is getCoordinateArray, which turns the comma-separated coordinate string into
 * doubles, or into null when it is empty or cannot be parsed.
 */
package mp.sinotrans.application.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * Adds one list of order entries to RespBase. The getter and setter hand over the same list
 * reference, so a caller that changes the returned list changes the list this object holds.
 */
public class RespOrderInfo extends RespBase {

    /**
     * Null until setResult is called; nothing here puts in an empty list, so readers must handle
     * null as well as an empty list.
     */
    private List<ResultEntity> result;


    /**
     * Returns the stored reference as is, which may be null.
     */
    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * Keeps the caller's list without copying it, and accepts null.
     */
    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }


    /**
     * A single order entry. Its fields carry no validation and no defaults beyond Java's own: null
     * for strings, 0 for ints, 0.0f for floats. Fields are declared in nearly the same sequence as
     * the Parcel layout, but final_price is the exception, so go by writeToParcel rather than this
     * list when you change serialization.
     */
    public static class ResultEntity implements Parcelable {
        private String item_code;
        private String item_id;
        private String order_id;
        private String updated_on;
        private String created_on;
        private String p_id;
        private int p_type;
        private String p_yard;
        private int s_user_id;
        private int s_biz_id;
        private String s_biz_name;
        private int t_biz_id;
        private int t_user_id;
        private String t_biz_name;
        private int control_status;
        private int item_status;
        private int cancel_status;
        private int truck_id;
        private String truck_info;
        private int driver_id;
        private String driver_info;
        private String driver_phone;
        /**
         * Stored as float and sent through writeFloat, so it keeps only single precision across a
         * Parcel.
         */
        private float item_weight;
        private int container_size;
        private int container_shape;
        private int container_count;
        private String container_num;
        private int over_load;
        private int double_load;
        /**
         * The price fields here are all float, and each is parceled with writeFloat/readFloat.
         * Declaration order is not the Parcel order for final_price and total_price.
         */
        private float price;
        private float actual_price;
        private float final_actual_price;
        private float final_price;
        private float total_price;
        private float final_total_price;
        /**
         * Kept as a plain string; no date parsing or formatting happens in this class.
         */
        private String completed_on;
        private int order_status;
        private int order_type;
        /**
         * An int, so a missing value arrives as 0 and leading zeros cannot survive. The
         * s_other_zipcode and e_other_zipcode fields below are strings instead.
         */
        private int s_zipcode;
        private String s_region;
        private String s_address;
        private String s_manager;
        private String s_phone;
        private String s_datetime;
        /**
         * Same int treatment as s_zipcode, so 0 stands for both "zero" and "not given".
         */
        private int e_zipcode;
        private String e_region;
        private String e_address;
        private String e_manager;
        private String e_phone;
        private String e_datetime;
        private int ship_id;
        private String ship_info;
        private int ship_biz_id;
        private String ship_biz_info;
        private String ship_num;
        private String lading_num;
        private int container_yard_id;
        private String container_yard;
        private int container_stat_id;
        private String container_stat;
        private String container_phone;
        private String container_manager;
        private String fac_name;
        private String p_datetime;
        private String a_datetime;
        private int goods_type;
        private String goods_name;
        private int pack_type;
        private float goods_total_weight;
        private int goods_total_count;
        private int goods_total_vol;
        private float goods_total_price;
        private String remark;
        private String list_addr;
        private String list_time;
        private String list_manager;
        private String list_phone;
        private String ex_img_1;
        private String ex_img_2;
        private int goods_watcher;
        private int goods_freezer;
        /**
         * Raw comma-separated text. It is parceled as a string and only turned into numbers by
         * getCoordinateArray.
         */
        private String coordinate;
        private int rating_status;
        private int danger_type;
        private String danger_code;
        private String customer_no;
        private String agent_no;
        private String return_region;
        private String return_address;
        private String container_no;
        private String seal_no;
        private String container_photo;
        private String container_photo2;
        private int b_number;
        /**
         * The six *_other_* fields are strings and are the last six slots written and read in the
         * Parcel, in the order they are declared here.
         */
        private String e_other_address;
        private String e_other_region;
        private String e_other_zipcode;
        private String s_other_address;
        private String s_other_region;
        private String s_other_zipcode;

        /**
         * Creates an entry with every field at its Java default, to be filled through the setters.
         * The Parcel path uses the protected constructor further down instead.
         */
        public ResultEntity() {
        }

        public String getItem_code() {
            return item_code;
        }

        public void setItem_code(String item_code) {
            this.item_code = item_code;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getUpdated_on() {
            return updated_on;
        }

        public void setUpdated_on(String updated_on) {
            this.updated_on = updated_on;
        }

        public String getCreated_on() {
            return created_on;
        }

        public void setCreated_on(String created_on) {
            this.created_on = created_on;
        }

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public int getP_type() {
            return p_type;
        }

        public void setP_type(int p_type) {
            this.p_type = p_type;
        }

        public String getP_yard() {
            return p_yard;
        }

        public void setP_yard(String p_yard) {
            this.p_yard = p_yard;
        }

        public int getS_user_id() {
            return s_user_id;
        }

        public void setS_user_id(int s_user_id) {
            this.s_user_id = s_user_id;
        }

        public int getS_biz_id() {
            return s_biz_id;
        }

        public void setS_biz_id(int s_biz_id) {
            this.s_biz_id = s_biz_id;
        }

        public String getS_biz_name() {
            return s_biz_name;
        }

        public void setS_biz_name(String s_biz_name) {
            this.s_biz_name = s_biz_name;
        }

        public int getT_biz_id() {
            return t_biz_id;
        }

        public void setT_biz_id(int t_biz_id) {
            this.t_biz_id = t_biz_id;
        }

        public int getT_user_id() {
            return t_user_id;
        }

        public void setT_user_id(int t_user_id) {
            this.t_user_id = t_user_id;
        }

        public String getT_biz_name() {
            return t_biz_name;
        }

        public void setT_biz_name(String t_biz_name) {
            this.t_biz_name = t_biz_name;
        }

        public int getControl_status() {
            return control_status;
        }

        public void setControl_status(int control_status) {
            this.control_status = control_status;
        }

        public int getItem_status() {
            return item_status;
        }

        public void setItem_status(int item_status) {
            this.item_status = item_status;
        }

        public int getCancel_status() {
            return cancel_status;
        }

        public void setCancel_status(int cancel_status) {
            this.cancel_status = cancel_status;
        }

        public int getTruck_id() {
            return truck_id;
        }

        public void setTruck_id(int truck_id) {
            this.truck_id = truck_id;
        }

        public String getTruck_info() {
            return truck_info;
        }

        public void setTruck_info(String truck_info) {
            this.truck_info = truck_info;
        }

        public int getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(int driver_id) {
            this.driver_id = driver_id;
        }

        public String getDriver_info() {
            return driver_info;
        }

        public void setDriver_info(String driver_info) {
            this.driver_info = driver_info;
        }

        public String getDriver_phone() {
            return driver_phone;
        }

        public void setDriver_phone(String driver_phone) {
            this.driver_phone = driver_phone;
        }

        public float getItem_weight() {
            return item_weight;
        }

        public void setItem_weight(float item_weight) {
            this.item_weight = item_weight;
        }

        public int getContainer_size() {
            return container_size;
        }

        public void setContainer_size(int container_size) {
            this.container_size = container_size;
        }

        public int getContainer_shape() {
            return container_shape;
        }

        public void setContainer_shape(int container_shape) {
            this.container_shape = container_shape;
        }

        public int getContainer_count() {
            return container_count;
        }

        public void setContainer_count(int container_count) {
            this.container_count = container_count;
        }

        public String getContainer_num() {
            return container_num;
        }

        public void setContainer_num(String container_num) {
            this.container_num = container_num;
        }

        public int getOver_load() {
            return over_load;
        }

        public void setOver_load(int over_load) {
            this.over_load = over_load;
        }

        public int getDouble_load() {
            return double_load;
        }

        public void setDouble_load(int double_load) {
            this.double_load = double_load;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getActual_price() {
            return actual_price;
        }

        public void setActual_price(float actual_price) {
            this.actual_price = actual_price;
        }

        public float getFinal_actual_price() {
            return final_actual_price;
        }

        public void setFinal_actual_price(float final_actual_price) {
            this.final_actual_price = final_actual_price;
        }

        /**
         * final_price is parceled after order_type, not beside the other prices. Reordering its
         * write or read shifts every later slot.
         */
        public float getFinal_price() {
            return final_price;
        }

        public void setFinal_price(float final_price) {
            this.final_price = final_price;
        }

        public float getFinal_total_price() {
            return final_total_price;
        }

        public void setFinal_total_price(float final_total_price) {
            this.final_total_price = final_total_price;
        }

        public String getCompleted_on() {
            return completed_on;
        }

        public void setCompleted_on(String completed_on) {
            this.completed_on = completed_on;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        /**
         * total_price takes the Parcel slot right after final_actual_price, even though it is
         * declared after final_price.
         */
        public float getTotal_price() {
            return total_price;
        }

        public void setTotal_price(float total_price) {
            this.total_price = total_price;
        }

        public int getS_zipcode() {
            return s_zipcode;
        }

        public void setS_zipcode(int s_zipcode) {
            this.s_zipcode = s_zipcode;
        }

        public String getS_region() {
            return s_region;
        }

        public void setS_region(String s_region) {
            this.s_region = s_region;
        }

        public String getS_address() {
            return s_address;
        }

        public void setS_address(String s_address) {
            this.s_address = s_address;
        }

        public String getS_manager() {
            return s_manager;
        }

        public void setS_manager(String s_manager) {
            this.s_manager = s_manager;
        }

        public String getS_phone() {
            return s_phone;
        }

        public void setS_phone(String s_phone) {
            this.s_phone = s_phone;
        }

        public String getS_datetime() {
            return s_datetime;
        }

        public void setS_datetime(String s_datetime) {
            this.s_datetime = s_datetime;
        }

        public int getE_zipcode() {
            return e_zipcode;
        }

        public void setE_zipcode(int e_zipcode) {
            this.e_zipcode = e_zipcode;
        }

        public String getE_region() {
            return e_region;
        }

        public void setE_region(String e_region) {
            this.e_region = e_region;
        }

        public String getE_address() {
            return e_address;
        }

        public void setE_address(String e_address) {
            this.e_address = e_address;
        }

        /**
         * A String, unlike the int s_zipcode, so any text including leading zeros is kept
         * unchanged.
         */
        public String getS_other_zipcode() {
            return s_other_zipcode;
        }

        public void setS_other_zipcode(String s_other_zipcode) {
            this.s_other_zipcode = s_other_zipcode;
        }

        public String getS_other_region() {
            return s_other_region;
        }

        public void setS_other_region(String s_other_region) {
            this.s_other_region = s_other_region;
        }

        public String getS_other_address() {
            return s_other_address;
        }

        public void setS_other_address(String s_other_address) {
            this.s_other_address = s_other_address;
        }

        public String getE_other_zipcode() {
            return e_other_zipcode;
        }

        public void setE_other_zipcode(String e_other_zipcode) {
            this.e_other_zipcode = e_other_zipcode;
        }

        public String getE_other_region() {
            return e_other_region;
        }

        public void setE_other_region(String e_other_region) {
            this.e_other_region = e_other_region;
        }

        public String getE_other_address() {
            return e_other_address;
        }

        public void setE_other_address(String e_other_address) {
            this.e_other_address = e_other_address;
        }

        public String getE_manager() {
            return e_manager;
        }

        public void setE_manager(String e_manager) {
            this.e_manager = e_manager;
        }

        public String getE_phone() {
            return e_phone;
        }

        public void setE_phone(String e_phone) {
            this.e_phone = e_phone;
        }

        public String getE_datetime() {
            return e_datetime;
        }

        public void setE_datetime(String e_datetime) {
            this.e_datetime = e_datetime;
        }

        public int getShip_id() {
            return ship_id;
        }

        public void setShip_id(int ship_id) {
            this.ship_id = ship_id;
        }

        public String getShip_info() {
            return ship_info;
        }

        public void setShip_info(String ship_info) {
            this.ship_info = ship_info;
        }

        public int getShip_biz_id() {
            return ship_biz_id;
        }

        public void setShip_biz_id(int ship_biz_id) {
            this.ship_biz_id = ship_biz_id;
        }

        public String getShip_biz_info() {
            return ship_biz_info;
        }

        public void setShip_biz_info(String ship_biz_info) {
            this.ship_biz_info = ship_biz_info;
        }

        public String getShip_num() {
            return ship_num;
        }

        public void setShip_num(String ship_num) {
            this.ship_num = ship_num;
        }

        public String getLading_num() {
            return lading_num;
        }

        public void setLading_num(String lading_num) {
            this.lading_num = lading_num;
        }

        public int getContainer_yard_id() {
            return container_yard_id;
        }

        public void setContainer_yard_id(int container_yard_id) {
            this.container_yard_id = container_yard_id;
        }

        public String getContainer_yard() {
            return container_yard;
        }

        public void setContainer_yard(String container_yard) {
            this.container_yard = container_yard;
        }

        public int getContainer_stat_id() {
            return container_stat_id;
        }

        public void setContainer_stat_id(int container_stat_id) {
            this.container_stat_id = container_stat_id;
        }

        public String getContainer_stat() {
            return container_stat;
        }

        public void setContainer_stat(String container_stat) {
            this.container_stat = container_stat;
        }

        public String getContainer_phone() {
            return container_phone;
        }

        public void setContainer_phone(String container_phone) {
            this.container_phone = container_phone;
        }

        public String getContainer_manager() {
            return container_manager;
        }

        public void setContainer_manager(String container_manager) {
            this.container_manager = container_manager;
        }

        public String getFac_name() {
            return fac_name;
        }

        public void setFac_name(String fac_name) {
            this.fac_name = fac_name;
        }

        public String getP_datetime() {
            return p_datetime;
        }

        public void setP_datetime(String p_datetime) {
            this.p_datetime = p_datetime;
        }

        public String getA_datetime() {
            return a_datetime;
        }

        public void setA_datetime(String a_datetime) {
            this.a_datetime = a_datetime;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(int goods_type) {
            this.goods_type = goods_type;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public int getPack_type() {
            return pack_type;
        }

        public void setPack_type(int pack_type) {
            this.pack_type = pack_type;
        }

        public float getGoods_total_weight() {
            return goods_total_weight;
        }

        public void setGoods_total_weight(float goods_total_weight) {
            this.goods_total_weight = goods_total_weight;
        }

        public int getGoods_total_count() {
            return goods_total_count;
        }

        public void setGoods_total_count(int goods_total_count) {
            this.goods_total_count = goods_total_count;
        }

        public int getGoods_total_vol() {
            return goods_total_vol;
        }

        public void setGoods_total_vol(int goods_total_vol) {
            this.goods_total_vol = goods_total_vol;
        }

        public float getGoods_total_price() {
            return goods_total_price;
        }

        public void setGoods_total_price(float goods_total_price) {
            this.goods_total_price = goods_total_price;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getList_addr() {
            return list_addr;
        }

        public void setList_addr(String list_addr) {
            this.list_addr = list_addr;
        }

        public String getList_time() {
            return list_time;
        }

        public void setList_time(String list_time) {
            this.list_time = list_time;
        }

        public String getList_manager() {
            return list_manager;
        }

        public void setList_manager(String list_manager) {
            this.list_manager = list_manager;
        }

        public String getList_phone() {
            return list_phone;
        }

        public void setList_phone(String list_phone) {
            this.list_phone = list_phone;
        }

        public String getEx_img_1() {
            return ex_img_1;
        }

        public void setEx_img_1(String ex_img_1) {
            this.ex_img_1 = ex_img_1;
        }

        public String getEx_img_2() {
            return ex_img_2;
        }

        public void setEx_img_2(String ex_img_2) {
            this.ex_img_2 = ex_img_2;
        }

        public int getGoods_watcher() {
            return goods_watcher;
        }

        public void setGoods_watcher(int goods_watcher) {
            this.goods_watcher = goods_watcher;
        }

        public int getGoods_freezer() {
            return goods_freezer;
        }

        public void setGoods_freezer(int goods_freezer) {
            this.goods_freezer = goods_freezer;
        }

        public String getCoordinate() {
            return coordinate;
        }

        /**
         * Stored without checks. A malformed value only shows up later, when getCoordinateArray
         * returns null for it.
         */
        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public int getRating_status() {
            return rating_status;
        }

        public void setRating_status(int rating_status) {
            this.rating_status = rating_status;
        }

        public int getDanger_type() {
            return danger_type;
        }

        public void setDanger_type(int danger_type) {
            this.danger_type = danger_type;
        }

        public String getDanger_code() {
            return danger_code;
        }

        public void setDanger_code(String danger_code) {
            this.danger_code = danger_code;
        }

        public String getCustomer_no() {
            return customer_no;
        }

        public void setCustomer_no(String customer_no) {
            this.customer_no = customer_no;
        }

        public String getAgent_no() {
            return agent_no;
        }

        public void setAgent_no(String agent_no) {
            this.agent_no = agent_no;
        }

        public String getReturn_region() {
            return return_region;
        }

        public void setReturn_region(String return_region) {
            this.return_region = return_region;
        }

        public String getReturn_address() {
            return return_address;
        }

        public void setReturn_address(String return_address) {
            this.return_address = return_address;
        }

        public String getContainer_no() {
            return container_no;
        }

        public void setContainer_no(String container_no) {
            this.container_no = container_no;
        }

        public String getSeal_no() {
            return seal_no;
        }

        public void setSeal_no(String seal_no) {
            this.seal_no = seal_no;
        }

        public String getContainer_photo() {
            return container_photo;
        }

        public void setContainer_photo(String container_photo) {
            this.container_photo = container_photo;
        }

        public String getContainer_photo2() {
            return container_photo2;
        }

        public void setContainer_photo2(String container_photo2) {
            this.container_photo2 = container_photo2;
        }

        public int getB_number() {
            return b_number;
        }

        public void setB_number(int b_number) {
            this.b_number = b_number;
        }

        /**
         * Android's Parcel machinery looks up this public static final field to rebuild entries.
         * It must keep that exact name and modifiers, or unparceling ResultEntity fails.
         */
        public static final Creator<ResultEntity> CREATOR = new Creator<ResultEntity>() {
            @Override
            public ResultEntity createFromParcel(Parcel source) {
                // Hands the Parcel to the protected constructor, which must read the fields back
                // in the exact sequence writeToParcel wrote them.
                return new ResultEntity(source);
            }

            @Override
            public ResultEntity[] newArray(int size) {
                // Only allocates the array; every element starts as null until the framework fills
                // it.
                return new ResultEntity[size];
            }
        };

        /**
         * Parses coordinate into doubles by splitting on commas. For example, "31.2,121.5" gives
         * {31.2, 121.5}. Null or "" gives null. Any piece that is not a number, as in "31.2,abc",
         * also gives null rather than a partial array. The length is not checked, so "5" returns a
         * one-element array and "1,2,3" a three-element one. The string is parsed again on every
         * call, with no caching.
         */
        public double[] getCoordinateArray() {
            double[] resultInts = null;
            // TextUtils.isEmpty is true for both null and "", so both skip parsing and fall
            // through to return null.
            if (!TextUtils.isEmpty(this.coordinate)) {
                // String.split drops trailing empty pieces, so "1,2," gives two pieces. A leading
                // or doubled comma such as ",1" or "1,,2" keeps an empty piece, and parsing ""
                // throws.
                String[] resultData = this.coordinate.split(",");
                // Sized to the number of pieces, so the result length follows the input and is not
                // fixed at two.
                resultInts = new double[resultData.length];
                try {
                    // Stops at the first bad piece. The exception leaves the array partly filled,
                    // and it is then thrown away.
                    for (int i = 0; i < resultData.length; i++)
                        resultInts[i] = Double.parseDouble(resultData[i]);
                } catch (NumberFormatException nfe) {
                    // The caller gets the same null for empty and for malformed input, so the two
                    // cases cannot be told apart from the return value.
                    resultInts = null;
                }
            }
            return resultInts;
        }


        @Override
        public int describeContents() {
            // 0 means the written contents include no file descriptors; none of the fields are of
            // that kind.
            return 0;
        }

        /**
         * Writes the fields one after another with no names or count. readString/readInt/readFloat
         * in the constructor must match these calls one for one. One extra, missing or wrongly
         * typed slot shifts every value after it. flags is not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // First slot. writeString also accepts null, and readString gives that null back.
            dest.writeString(this.item_code);
            dest.writeString(this.item_id);
            dest.writeString(this.order_id);
            dest.writeString(this.updated_on);
            dest.writeString(this.created_on);
            dest.writeString(this.p_id);
            // The first int slot. Strings and ints alternate irregularly from here, so copy the
            // type along with the position when adding fields.
            dest.writeInt(this.p_type);
            dest.writeString(this.p_yard);
            dest.writeInt(this.s_user_id);
            dest.writeInt(this.s_biz_id);
            dest.writeString(this.s_biz_name);
            dest.writeInt(this.t_biz_id);
            dest.writeInt(this.t_user_id);
            dest.writeString(this.t_biz_name);
            dest.writeInt(this.control_status);
            dest.writeInt(this.item_status);
            dest.writeInt(this.cancel_status);
            dest.writeInt(this.truck_id);
            dest.writeString(this.truck_info);
            dest.writeInt(this.driver_id);
            dest.writeString(this.driver_info);
            dest.writeString(this.driver_phone);
            // item_weight is the first float slot. Using writeInt here would shift all later
            // values.
            dest.writeFloat(this.item_weight);
            dest.writeInt(this.container_size);
            dest.writeInt(this.container_shape);
            dest.writeInt(this.container_count);
            dest.writeString(this.container_num);
            dest.writeInt(this.over_load);
            dest.writeInt(this.double_load);
            // The three float slots for price, actual_price and final_actual_price come back in
            // the same sequence at the matching readFloat calls.
            dest.writeFloat(this.price);
            dest.writeFloat(this.actual_price);
            dest.writeFloat(this.final_actual_price);
            // Slot that carries total_price. final_price has its own slot after order_type, and
            // the reader consumes both, so keep both writes and both reads in step.
            dest.writeFloat(this.total_price);
            // final_total_price directly follows the total_price slot.
            dest.writeFloat(this.final_total_price);
            // Back to a string slot after the run of floats.
            dest.writeString(this.completed_on);
            dest.writeInt(this.order_status);
            dest.writeInt(this.order_type);
            // final_price slot, matched by the readFloat into final_price in the constructor.
            dest.writeFloat(this.final_price);
            // s_zipcode is the first slot after the out-of-place final_price float, and it is
            // parceled as an int.
            dest.writeInt(this.s_zipcode);
            dest.writeString(this.s_region);
            dest.writeString(this.s_address);
            dest.writeString(this.s_manager);
            dest.writeString(this.s_phone);
            dest.writeString(this.s_datetime);
            // The e_* block mirrors the s_* block slot for slot: an int zipcode followed by five
            // strings.
            dest.writeInt(this.e_zipcode);
            dest.writeString(this.e_region);
            dest.writeString(this.e_address);
            dest.writeString(this.e_manager);
            dest.writeString(this.e_phone);
            dest.writeString(this.e_datetime);
            // The ship fields alternate between an int id and string info, and the reader must
            // alternate in the same way.
            dest.writeInt(this.ship_id);
            dest.writeString(this.ship_info);
            dest.writeInt(this.ship_biz_id);
            dest.writeString(this.ship_biz_info);
            dest.writeString(this.ship_num);
            dest.writeString(this.lading_num);
            dest.writeInt(this.container_yard_id);
            dest.writeString(this.container_yard);
            dest.writeInt(this.container_stat_id);
            dest.writeString(this.container_stat);
            dest.writeString(this.container_phone);
            dest.writeString(this.container_manager);
            dest.writeString(this.fac_name);
            dest.writeString(this.p_datetime);
            dest.writeString(this.a_datetime);
            dest.writeInt(this.goods_type);
            dest.writeString(this.goods_name);
            dest.writeInt(this.pack_type);
            // goods_total_weight and goods_total_price are floats, while the count and volume
            // between them are ints.
            dest.writeFloat(this.goods_total_weight);
            dest.writeInt(this.goods_total_count);
            dest.writeInt(this.goods_total_vol);
            dest.writeFloat(this.goods_total_price);
            dest.writeString(this.remark);
            dest.writeString(this.list_addr);
            dest.writeString(this.list_time);
            dest.writeString(this.list_manager);
            dest.writeString(this.list_phone);
            dest.writeString(this.ex_img_1);
            dest.writeString(this.ex_img_2);
            dest.writeInt(this.goods_watcher);
            dest.writeInt(this.goods_freezer);
            // The raw coordinate text is sent, not the parsed array, so the receiver parses it
            // again with getCoordinateArray.
            dest.writeString(this.coordinate);
            dest.writeInt(this.rating_status);
            dest.writeInt(this.danger_type);
            dest.writeString(this.danger_code);
            dest.writeString(this.customer_no);
            dest.writeString(this.agent_no);
            dest.writeString(this.return_region);
            dest.writeString(this.return_address);
            dest.writeString(this.container_no);
            dest.writeString(this.seal_no);
            dest.writeString(this.container_photo);
            dest.writeString(this.container_photo2);
            // b_number is the last int slot. Only strings follow it.
            dest.writeInt(this.b_number);
            // The last six slots are the *_other_* strings, e_ group first and then s_. New fields
            // appended after them must be appended at the same point in the constructor.
            dest.writeString(this.e_other_address);
            dest.writeString(this.e_other_region);
            dest.writeString(this.e_other_zipcode);
            dest.writeString(this.s_other_address);
            dest.writeString(this.s_other_region);
            dest.writeString(this.s_other_zipcode);
        }

        /**
         * Rebuilds an entry from a Parcel written by writeToParcel, and is reached through
         * CREATOR. Reads are positional, so a Parcel written by a different field layout fills
         * fields with shifted or mistyped values.
         */
        protected ResultEntity(Parcel in) {
            // Reads the first slot, item_code, back as a string; null comes back as null.
            this.item_code = in.readString();
            this.item_id = in.readString();
            this.order_id = in.readString();
            this.updated_on = in.readString();
            this.created_on = in.readString();
            this.p_id = in.readString();
            // Matches the writeInt for p_type; the int and string reads from here must follow the
            // writer's sequence exactly.
            this.p_type = in.readInt();
            this.p_yard = in.readString();
            this.s_user_id = in.readInt();
            this.s_biz_id = in.readInt();
            this.s_biz_name = in.readString();
            this.t_biz_id = in.readInt();
            this.t_user_id = in.readInt();
            this.t_biz_name = in.readString();
            this.control_status = in.readInt();
            this.item_status = in.readInt();
            this.cancel_status = in.readInt();
            this.truck_id = in.readInt();
            this.truck_info = in.readString();
            this.driver_id = in.readInt();
            this.driver_info = in.readString();
            this.driver_phone = in.readString();
            // item_weight is read as a float, matching the writeFloat at the same position.
            this.item_weight = in.readFloat();
            this.container_size = in.readInt();
            this.container_shape = in.readInt();
            this.container_count = in.readInt();
            this.container_num = in.readString();
            this.over_load = in.readInt();
            this.double_load = in.readInt();
            // The three price floats, read back in the order they were written.
            this.price = in.readFloat();
            this.actual_price = in.readFloat();
            this.final_actual_price = in.readFloat();
            // The total_price slot written by writeToParcel.
            this.total_price = in.readFloat();
            // Must stay directly after the total_price read, because final_total_price is
            // written in that position.
            this.final_total_price = in.readFloat();
            // The string slot written after the two totals.
            this.completed_on = in.readString();
            this.order_status = in.readInt();
            this.order_type = in.readInt();
            // final_price slot. It must be consumed here so that s_zipcode and every later field
            // line up.
            this.final_price = in.readFloat();
            // Read as an int, right after the final_price float slot.
            this.s_zipcode = in.readInt();
            this.s_region = in.readString();
            this.s_address = in.readString();
            this.s_manager = in.readString();
            this.s_phone = in.readString();
            this.s_datetime = in.readString();
            // Starts the e_* block, read in the same int-then-five-strings shape it was written
            // in.
            this.e_zipcode = in.readInt();
            this.e_region = in.readString();
            this.e_address = in.readString();
            this.e_manager = in.readString();
            this.e_phone = in.readString();
            this.e_datetime = in.readString();
            // The ship fields are read as int, string, int, then three strings, matching the
            // alternation in writeToParcel.
            this.ship_id = in.readInt();
            this.ship_info = in.readString();
            this.ship_biz_id = in.readInt();
            this.ship_biz_info = in.readString();
            this.ship_num = in.readString();
            this.lading_num = in.readString();
            this.container_yard_id = in.readInt();
            this.container_yard = in.readString();
            this.container_stat_id = in.readInt();
            this.container_stat = in.readString();
            this.container_phone = in.readString();
            this.container_manager = in.readString();
            this.fac_name = in.readString();
            this.p_datetime = in.readString();
            this.a_datetime = in.readString();
            this.goods_type = in.readInt();
            this.goods_name = in.readString();
            this.pack_type = in.readInt();
            // Float, int, int, float for the goods totals, in the sequence they were written.
            this.goods_total_weight = in.readFloat();
            this.goods_total_count = in.readInt();
            this.goods_total_vol = in.readInt();
            this.goods_total_price = in.readFloat();
            this.remark = in.readString();
            this.list_addr = in.readString();
            this.list_time = in.readString();
            this.list_manager = in.readString();
            this.list_phone = in.readString();
            this.ex_img_1 = in.readString();
            this.ex_img_2 = in.readString();
            this.goods_watcher = in.readInt();
            this.goods_freezer = in.readInt();
            // Restores the raw coordinate string; getCoordinateArray parses it on demand.
            this.coordinate = in.readString();
            this.rating_status = in.readInt();
            this.danger_type = in.readInt();
            this.danger_code = in.readString();
            this.customer_no = in.readString();
            this.agent_no = in.readString();
            this.return_region = in.readString();
            this.return_address = in.readString();
            this.container_no = in.readString();
            this.seal_no = in.readString();
            this.container_photo = in.readString();
            this.container_photo2 = in.readString();
            // The last int slot, followed by the six *_other_* string reads.
            this.b_number = in.readInt();
            this.e_other_address = in.readString();
            this.e_other_region = in.readString();
            this.e_other_zipcode = in.readString();
            this.s_other_address = in.readString();
            this.s_other_region = in.readString();
            // The final read. Once it returns, every slot written by writeToParcel has been
            // consumed. Fields added later must be written and read at the same position here and
            // in writeToParcel.
            this.s_other_zipcode = in.readString();
        }
    }

}
