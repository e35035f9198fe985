/*
 * Models the reply to an order cancellation: RespOrderCancel adds one result list to RespBase, and
 * each ResultEntity in that list is a flat record of plain fields, each with its own getter and
 * setter. No method here computes, converts or checks anything. A caller fills the object through
 * the setters and reads it back through the getters, in any order. Primitive fields start at 0 or
 * 0.0f and String fields at null, so an unset value cannot be told apart from a real zero. Nothing
 * is synchronized, so sharing one instance across threads while it is being changed needs outside
 * locking.
 */
package mp.sinotrans.application.model;

import java.util.List;

/**
 * 取消委托单后返回Response的model类
 */


public class RespOrderCancel extends RespBase {


    /**
     * Stays null until setResult is called, because there is no default empty list; callers must
     * check for null before iterating.
     */
    private List<ResultEntity> result;

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * returned list changes this response.
     */
    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * Stores the reference as given, with no copy and no null check; passing null makes getResult
     * return null again.
     */
    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    /**
     * One entry of the result list, a mutable record whose fields are independent: setting one
     * never updates another, and no status, price or total is checked against the rest. Being a
     * static nested class it needs no enclosing RespOrderCancel instance and can be created on its
     * own.
     */
    public static class ResultEntity {
        /**
         * Identifiers are split between types: id, t_biz_id, s_biz_id, s_user_id, t_user_id,
         * truck_id, driver_id, ship_id, ship_biz_id, container_yard_id and container_stat_id are
         * ints that default to 0, while item_id, order_id and p_id are Strings that default to
         * null. A missing value therefore reads as 0 in the first group and null in the second.
         */
        private int id;
        private String item_code;
        private String item_id;
        private String order_id;
        private int t_biz_id;
        /**
         * type, cancel_status, control_status, item_status, order_status, order_type and
         * payment_status are plain ints; no allowed values are defined or range-checked here, so
         * any int, negatives included, is kept exactly as set.
         */
        private int type;
        private String remark;
        private int cancel_status;
        /**
         * op_user is a String here, while RespTruck.ResultBean and RespVerifyHistory.ResultEntity
         * declare op_user as int, so a value cannot be copied between these records without
         * conversion.
         */
        private String op_user;
        /**
         * created_on and the other time fields (completed_on, updated_on, s_datetime, e_datetime,
         * p_datetime, a_datetime, list_time) are raw Strings; nothing parses them, so a bad format
         * only shows up where a caller parses it.
         */
        private String created_on;
        private String p_id;
        private int p_type;
        private String p_yard;
        private int s_biz_id;
        private int s_user_id;
        private int t_user_id;
        private String t_biz_name;
        private int control_status;
        private int item_status;
        /**
         * truck_id and driver_id are stored apart from the free-text truck_info, driver_info and
         * driver_phone, so nothing keeps an id and its text consistent when only one of them is
         * changed.
         */
        private int truck_id;
        private String truck_info;
        private int driver_id;
        private String driver_info;
        private String driver_phone;
        /**
         * item_weight, price, actual_price, match_rate, total_price and the goods_total_* amounts
         * are float, which keeps about 7 significant digits: 16777217 is stored as 16777216, so
         * large totals or sums of many prices can drift from their exact value.
         */
        private float item_weight;
        /**
         * container_size, container_shape and container_count are ints with no range check, while
         * container_num is a String that stays null until set.
         */
        private int container_size;
        private int container_shape;
        private int container_count;
        private String container_num;
        /**
         * over_load and double_load are ints rather than booleans, so whatever int is set is kept
         * and read back unchanged.
         */
        private int over_load;
        private int double_load;
        private float price;
        private float actual_price;
        private float match_rate;
        private String completed_on;
        private String updated_on;
        private String s_biz_name;
        private int order_status;
        private int order_type;
        private float total_price;
        /**
         * The s_ fields from s_region to s_datetime, together with s_zipcode, mirror the e_ fields
         * that start at e_zipcode. Both zip codes are ints, so a code with leading zeros loses
         * them: "010010" would be held as 10010.
         */
        private String s_region;
        private String s_address;
        private String s_manager;
        private String s_phone;
        private String s_datetime;
        private int e_zipcode;
        private String e_region;
        private String e_address;
        private String e_manager;
        private String e_phone;
        private String e_datetime;
        /**
         * Each ship, ship business, container yard and container station appears as an int id plus
         * a separate String, and the two halves are set independently.
         */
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
        /**
         * goods_type, goods_watcher, goods_freezer and pack_type are ints that read as 0 when
         * never set.
         */
        private int goods_type;
        private int goods_watcher;
        private int goods_freezer;
        private String goods_name;
        private int pack_type;
        private float goods_total_weight;
        private int goods_total_count;
        private float goods_total_vol;
        private float goods_total_price;
        /**
         * The list_ fields are plain Strings, list_time included, and none of them is parsed or
         * validated.
         */
        private String list_addr;
        private String list_time;
        private String list_manager;
        private String list_phone;
        /**
         * ex_img_1 and ex_img_2 hold only Strings; no image data is loaded, fetched or checked by
         * this class.
         */
        private String ex_img_1;
        private String ex_img_2;
        private int payment_status;
        /**
         * s_zipcode is declared last, yet its accessors sit after getTotal_price; the order of
         * declarations has no effect on behavior.
         */
        private int s_zipcode;

        /**
         * Like every getter in this record, returns the field as stored; the primitive getters can
         * never return null.
         */
        public int getId() {
            return id;
        }

        /**
         * Like every setter in this record, assigns without validation, and a later call simply
         * overwrites the earlier value.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getItem_code() {
            return item_code;
        }

        /**
         * String setters keep the reference they are given; since String is immutable, the caller
         * cannot alter the stored text afterwards.
         */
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

        public int getT_biz_id() {
            return t_biz_id;
        }

        public void setT_biz_id(int t_biz_id) {
            this.t_biz_id = t_biz_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns 0 when setCancel_status was never called, the same as an explicit 0.
         */
        public int getCancel_status() {
            return cancel_status;
        }

        public void setCancel_status(int cancel_status) {
            this.cancel_status = cancel_status;
        }

        public String getOp_user() {
            return op_user;
        }

        public void setOp_user(String op_user) {
            this.op_user = op_user;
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

        public int getS_biz_id() {
            return s_biz_id;
        }

        public void setS_biz_id(int s_biz_id) {
            this.s_biz_id = s_biz_id;
        }

        public int getS_user_id() {
            return s_user_id;
        }

        public void setS_user_id(int s_user_id) {
            this.s_user_id = s_user_id;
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

        /**
         * Accepts any float, including negatives, NaN and infinity, because no check is made.
         */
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

        /**
         * The argument is already a float, so a price such as 0.1f is held as 0.100000001490116
         * rather than exactly one tenth.
         */
        public void setPrice(float price) {
            this.price = price;
        }

        public float getActual_price() {
            return actual_price;
        }

        public void setActual_price(float actual_price) {
            this.actual_price = actual_price;
        }

        public float getMatch_rate() {
            return match_rate;
        }

        /**
         * match_rate is a plain float; no range such as 0 to 1 or 0 to 100 is enforced.
         */
        public void setMatch_rate(float match_rate) {
            this.match_rate = match_rate;
        }

        public String getCompleted_on() {
            return completed_on;
        }

        public void setCompleted_on(String completed_on) {
            this.completed_on = completed_on;
        }

        public String getUpdated_on() {
            return updated_on;
        }

        public void setUpdated_on(String updated_on) {
            this.updated_on = updated_on;
        }

        public String getS_biz_name() {
            return s_biz_name;
        }

        public void setS_biz_name(String s_biz_name) {
            this.s_biz_name = s_biz_name;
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

        public float getTotal_price() {
            return total_price;
        }

        /**
         * total_price is set independently and is not derived from price, actual_price or
         * goods_total_price, so it can disagree with them.
         */
        public void setTotal_price(float total_price) {
            this.total_price = total_price;
        }

        public int getS_zipcode() {
            return s_zipcode;
        }

        /**
         * Stores the int unchanged; a value like 100000 is kept as is, with no check on its digit
         * count.
         */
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

        /**
         * Same int storage as setS_zipcode, so leading zeros are lost here too.
         */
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

        /**
         * goods_total_count is an int; values above 2147483647 cannot be represented.
         */
        public void setGoods_total_count(int goods_total_count) {
            this.goods_total_count = goods_total_count;
        }

        public float getGoods_total_vol() {
            return goods_total_vol;
        }

        public void setGoods_total_vol(float goods_total_vol) {
            this.goods_total_vol = goods_total_vol;
        }

        public float getGoods_total_price() {
            return goods_total_price;
        }

        public void setGoods_total_price(float goods_total_price) {
            this.goods_total_price = goods_total_price;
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

        public int getPayment_status() {
            return payment_status;
        }

        /**
         * Last setter of the record; like the others it returns nothing and throws no exception.
         */
        public void setPayment_status(int payment_status) {
            this.payment_status = payment_status;
        }
    }
}
