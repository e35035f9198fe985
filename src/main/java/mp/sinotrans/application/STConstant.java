/*
 * Holds the app's shared constant codes: intent action and extra-key strings, user roles, event
 * and request codes, order and item statuses, and cargo and container attributes. A few arrays
 * turn a code into a display value by using the code as an index. In each such array, index 0 sits
 * below the lowest code, and the length must stay one past the highest code it serves. Several
 * groups reuse the same small integers, so a value only has meaning alongside the group it came
 * from.
 */
package mp.sinotrans.application;

/**
 * Every member is public static final, so callers read the values without creating an instance.
 */
public class STConstant {

    /**
     * Custom intent action strings: a sender and a receiver match only on the exact same text, so
     * editing one value affects every use of it.
     */
    public static final String ACTION_TRANS_CHANGED = "sinotrans.intent.action.trans.changed";
    public static final String ACTION_TRANS_REPORT = "sinotrans.intent.action.trans.report";
    public static final String ACTION_LOCATION_SERVICE = "sinotrans.intent.action.location.service";
    public static final String ACTION_LOCATION_VIEW_MAP = "sinotrans.intent.action.location.map";
    /**
     * Extra keys: the string on the right is what actually gets stored and looked up, not the
     * constant's name.
     */
    public static final String KEY_ORDER_INFO_DETAIL = "key_order_info_detail";
    public static final String KEY_ITEM_ID = "key_item_id";
    public static final String KEY_UC_EVENT = "key_uc_event";
    public static final String KEY_ORDER_TRANS_STATUS = "key_order_trans_status";
    public static final String KEY_ORDER_LIST_NAME = "key_order_list_name";
    /**
     * The stored key text is key_order_list_type, not a name built from ITEM_STATUS, so any lookup
     * by raw string has to use that text.
     */
    public static final String KEY_ORDER_ITEM_STATUS = "key_order_list_type";
    public static final String KEY_ORDER_FILTER_PARAMS = "key_order_filter_params";

    /**
     * Role codes leave 6 to 8 unassigned. UserData.instance falls back to 0, which is
     * USER_TYPE_NOT_VERIFIED, when no type has been stored.
     */
    public static final int USER_TYPE_NOT_VERIFIED = 0;
    public static final int USER_TYPE_OWNER = 1;
    public static final int USER_TYPE_AGENCY = 2;
    public static final int USER_TYPE_SHIPPING = 3;
    public static final int USER_TYPE_TRUCK_TEAM = 4;
    public static final int USER_TYPE_DRIVER = 5;
    public static final int USER_TYPE_ADMIN = 9;

    /**
     * 1111 lies outside every other event block in this class (30 to 49, 201, 400 to 408, 501 to
     * 502), so it never equals a real event code.
     */
    public static final int EVENT_NONE = 1111;

    /**
     * User-centre events run without gaps from 400 to 408, and no other constant here uses the 4xx
     * block.
     */
    public static final int EVENT_UC_USERINFO = 400;
    public static final int EVENT_UC_CAR_TEAM = 401;
    public static final int EVENT_UC_EVALUATE = 402;
    public static final int EVENT_UC_PASSWORD = 403;
    public static final int EVENT_UC_PHONENUM = 404;
    public static final int EVENT_UC_SETTINGS = 405;
    public static final int EVENT_UC_ORDERBILL = 406;
    public static final int EVENT_UC_BIZ_CHNG = 407;
    public static final int EVENT_UC_USERPOINT = 408;

    /**
     * Status filter codes run from 0 to 10 with no gaps. STATUS_ORDER_ALL (6) sits between the
     * single states rather than at one end.
     */
    public static final int STATUS_ORDER_DEF = 0;
    public static final int STATUS_ORDER_WAIT = 1;
    public static final int STATUS_ORDER_WORK = 2;
    public static final int STATUS_TRUCK_WAIT = 3;
    public static final int STATUS_TRUCK_CTRL = 4;
    public static final int STATUS_ORDER_TRANS = 5;
    public static final int STATUS_ORDER_ALL = 6;
    public static final int STATUS_ORDER_REJECT = 7;
    public static final int STATUS_ORDER_CANCEL = 8;
    public static final int STATUS_ORDER_MATCH = 9;
    public static final int STATUS_ORDER_DONE = 10;

    public static final int GOODS_WATCHER_OFF = 0;
    public static final int GOODS_WATCHER_ON = 1;

    public static final int GOODS_FREEZER_OFF = 0;
    public static final int GOODS_FREEZER_LINK_NO = 1;
    public static final int GOODS_FREEZER_LINK = 2;

    public static final int GOODS_WEIGHT_0_15 = 1;  // 0kg - 15kg
    public static final int GOODS_WEIGHT_15_25 = 2; // 15kg - 25kg

    /**
     * Order types run from 1 to 7. The two arrays below line up with these values position by
     * position.
     */
    public static final int ORDER_TYPE_IMPORT = 1;
    public static final int ORDER_TYPE_EXPORT = 2;
    public static final int ORDER_TYPE_INNER = 3;
    public static final int ORDER_TYPE_EXPORT_IMPORT = 4;
    public static final int ORDER_TYPE_IMPORT_EXPORT = 5;
    public static final int ORDER_TYPE_INNER_IMPORT = 6;
    public static final int ORDER_TYPE_INNER_EXPORT = 7;
    /**
     * Eight entries cover indices 0 to 7, one past ORDER_TYPE_INNER_EXPORT (7), and index 0 takes
     * the inner background. For example, ORDER_TYPE_EXPORT (2) lands on bg_order_item_export and
     * ORDER_TYPE_IMPORT_EXPORT (5) lands on bg_order_item_import_export. The mixed inner types 4,
     * 6 and 7 share the inner background.
     */
    public static final int[] sOrderTypeDrawableArray = {
            R.drawable.bg_order_item_inner,
            R.drawable.bg_order_item_import,
            R.drawable.bg_order_item_export,
            R.drawable.bg_order_item_inner,
            R.drawable.bg_order_item_inner,
            R.drawable.bg_order_item_import_export,
            R.drawable.bg_order_item_inner,
            R.drawable.bg_order_item_inner,
    };
    /**
     * Runs parallel to the drawable array entry by entry: white text goes with the import, export
     * and import-export backgrounds, and dark grey with every inner one. Both arrays must keep the
     * same length and order.
     */
    public static final int[] sOrderTypeTextColorArray = {
            R.color.gray_dark,
            android.R.color.white,
            android.R.color.white,
            R.color.gray_dark,
            R.color.gray_dark,
            android.R.color.white,
            R.color.gray_dark,
            R.color.gray_dark,
    };

    /**
     * Size codes index sContainerSize. For example, CONTAINER_SIZE_45 (3) gives sContainerSize[3]
     * = 45, and code 0 gives 0.
     */
    public static final int CONTAINER_SIZE_20 = 1;
    public static final int CONTAINER_SIZE_40 = 2;
    public static final int CONTAINER_SIZE_45 = 3;
    public static final int CONTAINER_SIZE_53 = 4;
    public static final int[] sContainerSize = {0, 20, 40, 45, 53};

    /**
     * In this pair, 0 means overloaded and 1 means not, which is the reverse of the out-of-limit
     * pair below, where 1 means out of limit.
     */
    public static final int CONTAINER_OVER_LOAD = 0;
    public static final int CONTAINER_OVER_LOAD_NO = 1;

    public static final int CONTAINER_OUT_LIMIT = 1;
    public static final int CONTAINER_OUT_LIMIT_NO = 0;

    /**
     * Shape codes index sContainerShape: CONTAINER_SHAPE_RF (4) gives "RF", while
     * CONTAINER_SHAPE_HQ (2) gives "HC".
     */
    public static final int CONTAINER_SHAPE_GP = 1;
    public static final int CONTAINER_SHAPE_HQ = 2;
    public static final int CONTAINER_SHAPE_OT = 3;
    public static final int CONTAINER_SHAPE_RF = 4;
    public static final int CONTAINER_SHAPE_TK = 5;
    public static final int CONTAINER_SHAPE_FR = 6;
    /**
     * Index 0 is the empty string. Indices 7 to 10 hold text with no named constant above, so
     * codes up to 10 still resolve, and 11 or more throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] sContainerShape = {"", "GP", "HC", "OT", "RF", "TK", "FR", "RH", "HG", "OH", "KT"};

    public static final int PACKAGE_TYPE_CTNS = 1;  // 箱
    public static final int PACKAGE_TYPE_TRAY = 2;  // 托
    public static final int PACKAGE_TYPE_BAG = 3;   // 袋
    public static final int PACKAGE_TYPE_BARRELLED = 4; // 熏桶
    public static final int PACKAGE_TYPE_NUDE = 5;  // 裸装

    /**
     * Goods types work as bit flags: danger is 1, high value is 2 and customs is 4, and each
     * combined type is their sum. For example, danger plus customs is 1 | 4 = 5, and all three
     * give 7, so (type & GOODS_TYPE_CUSTOM_REGULATION) != 0 matches exactly the types 4 to 7.
     */
    public static final int GOODS_TYPE_NORMAL = 0;  // 普通货物 (有托，袋，桶)
    public static final int GOODS_TYPE_DANGER = 1;  // 危险品
    public static final int GOODS_TYPE_HIGH_VALUE = 2;  // 高货值
    public static final int GOODS_TYPE_DANGER_HIGH = 3; // 危险高货值
    public static final int GOODS_TYPE_CUSTOM_REGULATION = 4; // 海关监管货物
    public static final int GOODS_TYPE_DANGER_CUSTOM = 5;  // 危险品、监管货物
    public static final int GOODS_TYPE_HIGH_CUSTOM = 6;  // 高货值、监管货物
    public static final int GOODS_TYPE_DANGER_HIGH_CUSTOM = 7;  // 危险品、高货值、监管货物

    /**
     * Order-level statuses leave 8 unused and put completed at 9. They are numbered differently
     * from the item statuses below, where confirmed is 4 rather than 5, so an order code and an
     * item code cannot be compared directly.
     */
    public static final int ORDER_STATUS_PENDING = 1;
    public static final int ORDER_STATUS_OPENED = 2;
    public static final int ORDER_STATUS_RELATED = 3;
    public static final int ORDER_STATUS_CANCELLED = 4;
    public static final int ORDER_STATUS_CONFIRMED = 5;
    public static final int ORDER_STATUS_TRANSFERING = 6;
    public static final int ORDER_STATUS_TRANSFERED = 7;
    public static final int ORDER_STATUS_COMPLETED = 9;

    public static final int ORDER_ITEM_STATUS_PENDING = 1;
    public static final int ORDER_ITEM_STATUS_OPENED = 2;
    public static final int ORDER_ITEM_STATUS_RELATED = 3;
    public static final int ORDER_ITEM_STATUS_CONFIRMED = 4;
    public static final int ORDER_ITEM_STATUS_TRANSFERING = 5;
    public static final int ORDER_ITEM_STATUS_BIZCANCELED = 8;
    public static final int ORDER_ITEM_STATUS_COMPLETED = 9;

    /**
     * These two-digit cancel codes fall outside the 1 to 9 range of the item statuses above, so a
     * range check on ordinary item statuses does not include them.
     */
    public static final int ORDER_ITEM_STATUS_CANCELLING_T = 42;
    public static final int ORDER_ITEM_STATUS_CANCELLING_A = 41;
    public static final int ORDER_ITEM_STATUS_CANCELLED_T = 52;
    public static final int ORDER_ITEM_STATUS_CANCELLED_A = 51;

    /**
     * Numerically, BOTH (3) equals TRUCK | AGENT (1 | 2).
     */
    public static final int ORDER_ITEM_CANCEL_STATUS_NONE = 0;
    public static final int ORDER_ITEM_CANCEL_STATUS_TRUCK = 1;
    public static final int ORDER_ITEM_CANCEL_STATUS_AGENT = 2;
    public static final int ORDER_ITEM_CANCEL_STATUS_BOTH = 3;
    public static final int ORDER_ITEM_CANCEL_STATUS_CONFIRM = 4;
    public static final int ORDER_ITEM_CANCEL_STATUS_DENY = 5;

    public static final int ORDER_ITEM_CTRL_STATUS_PENDING = 1;     // 0001
    public static final int ORDER_ITEM_CTRL_STATUS_RELATED = 2;     // 0010
    public static final int ORDER_ITEM_CTRL_STATUS_CANCELLED = 3;   // 0011
    public static final int ORDER_ITEM_CTRL_STATUS_CONFIRMED = 4;   // 0100

    public static final int EVENT_START_LOCATION = 501;
    public static final int EVENT_FINISH_LOCATION = 502;

    /**
     * Each event ending in 2 is its partner plus 10 (30 and 40, 31 and 41, 32 and 42, 39 and 49),
     * so the tens digit keeps the two sets apart.
     */
    public static final int EVENT_GET_TRANS_ORDER = 30;
    public static final int EVENT_GET_TRANS_ORDER2 = 40;
    public static final int EVENT_GET_TRANS_HISTORY = 31;
    public static final int EVENT_GET_TRANS_HISTORY2 = 41;
    public static final int EVENT_SET_TRANS_HISTORY = 32;
    public static final int EVENT_SET_TRANS_HISTORY2 = 42;
    public static final int EVENT_SET_ORDER_DONE = 39;
    public static final int EVENT_SET_ORDER_DONE2 = 49;
    public static final int EVENT_CRT_ORDER_DETAIL = 201;

    /**
     * Steps 1 to 9 are transport stages and 11 to 14 are pickup variants; 10 is left unassigned.
     */
    public static final int ORDER_TRANS_STATUS_PORT_PICK = 1;   // 港口提柜
    public static final int ORDER_TRANS_STATUS_YARD_PICK = 2;   // 场内提柜
    public static final int ORDER_TRANS_STATUS_TO_DEST = 3;   // 前往目的地
    public static final int ORDER_TRANS_STATUS_ARRIVED_DEST = 4;   // 目的地下货
    public static final int ORDER_TRANS_STATUS_ARRIVED_LOAD_PLACE = 5;   // 到达装货地
    public static final int ORDER_TRANS_STATUS_LOADED = 6;   // 已经装货
    public static final int ORDER_TRANS_STATUS_ARRIVED_UNLOAD_PLACE = 7;   // 做工箱: 到达整箱卸货地
    public static final int ORDER_TRANS_STATUS_UNLOADED = 8;   // 通关拆柜: 已卸货; 载货箱: 从整箱卸货地回场
    public static final int ORDER_TRANS_STATUS_RETURN = 9;  // 载货箱, 空箱(整箱): 提柜回场途中; 空箱,通关: 通关放柜回场
    public static final int ORDER_TRANS_STATUS_PICK_1 = 11;   // 进口提柜, 做工箱
    public static final int ORDER_TRANS_STATUS_PICK_2 = 12;   // 出口载货提箱
    public static final int ORDER_TRANS_STATUS_PICK_3 = 13;   // 通关提箱
    public static final int ORDER_TRANS_STATUS_PICK_4 = 14;   // 空箱提箱

    /**
     * Request codes occupy 700 to 702, away from every event code above.
     */
    public static final int REQ_CODE_ORDER_FILTER = 700;
    public static final int REQ_CODE_ORDER_DETAIL = 701;
    public static final int REQ_CODE_ORDER_EVALUATE = 702;

    /**
     * Each array holds two doubles. The im, ex and in groups repeat the same four pairs, and only
     * exLoc5 adds a fifth, distinct pair.
     */
    public static final double[] imLoc1 = {120.325734, 36.068024};
    public static final double[] imLoc2 = {120.319069, 36.070358};
    public static final double[] imLoc3 = {120.325519, 36.075623};
    public static final double[] imLoc4 = {120.351785, 36.065121};

    public static final double[] exLoc1 = {120.325734, 36.068024};
    public static final double[] exLoc2 = {120.319069, 36.070358};
    public static final double[] exLoc3 = {120.325519, 36.075623};
    public static final double[] exLoc4 = {120.351785, 36.065121};
    public static final double[] exLoc5 = {120.479250, 36.121445};

    public static final double[] inLoc1 = {120.325734, 36.068024};
    public static final double[] inLoc2 = {120.319069, 36.070358};
    public static final double[] inLoc3 = {120.325519, 36.075623};
    public static final double[] inLoc4 = {120.351785, 36.065121};
}
