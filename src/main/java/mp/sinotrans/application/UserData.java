/*
 * Keeps the signed-in user's profile, tokens, flags and location settings in static fields, backed
 * by a private SharedPreferences file named user_data. instance(context) has to run first: it
 * builds the singleton, binds the preferences on the first call, and on every call reloads each
 * field from storage. After that, getters read only the static cache. Each setter updates its
 * field and queues the same value with apply(), which keeps the cache and the file in step without
 * further reads. removeUser wipes the file but carries the three location settings across.
 */
package mp.sinotrans.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The object holds no data of its own: everything lives in static members, so all callers share
 * one copy.
 */
public class UserData {

    /**
     * STATE_LOGOUT (0) is also the default instance() uses when no login state is stored, and
     * removeUser writes it back explicitly.
     */
    public static final int STATE_LOGIN = 1;
    public static final int STATE_LOGOUT = 0;

    private static final String USER_DATA = "user_data";
    /**
     * Created once inside instance(); its only role is to be returned from there.
     */
    private static UserData sUserData;
    /**
     * Stays null until the first instance() call, so calling any setter or removeUser before that
     * throws NullPointerException.
     */
    private static SharedPreferences sAppSharedPreferences;
    /**
     * Cached copies of the stored values: each is loaded in instance() and overwritten by its own
     * setter.
     */
    private static int sLoginState;
    private static int sUserType;
    private static int sUserId;
    private static int sBizId;
    private static int sDriverId;
    private static String sUserName;
    private static String sUserPhone;
    private static String sNickName;
    private static String sAccessToken;
    private static String sDeviceToken;
    private static String sBizName;
    private static boolean sGuideTag;
    /**
     * This field and sRegionLoc are read with getLong and written with putLong. Reading a key
     * under a different type than it was stored with makes SharedPreferences throw
     * ClassCastException.
     */
    private static long sAdShowTime;
    private static boolean sEnableDebug;
    private static String sStaLoc;
    private static String sFacLoc;
    private static long sRegionLoc;
    private static boolean sGPSLocation;
    private static int sGPSTime;
    private static float sGPSSpeed;
    private static int sLocDistance;
    private static int sDriverRegId;
    private static String sDriverRegDate;
    private static int pwdStatus;

    /**
     * Preference keys: renaming one leaves earlier data under the old key unread, so the matching
     * field falls back to its default.
     */
    private static final String KEY_LOGIN_STATE = "key_login_state";
    private static final String KEY_USER_TYPE = "key_user_type";
    private static final String KEY_USER_ID = "key_user_id";
    private static final String KEY_BIZ_ID = "key_biz_id";
    private static final String KEY_BIZ_NAME = "key_biz_name";
    private static final String KEY_USER_NAME = "key_user_name";
    private static final String KEY_USER_PHONE = "key_user_phone";
    private static final String KEY_NICK_NAME = "key_nick_name";
    private static final String KEY_ACCESS_TOKEN = "key_access_token";
    private static final String KEY_DEVICE_TOKEN = "key_device_token";
    private static final String KEY_DRIVER_ID = "key_driver_id";
    private static final String KEY_GUIDE_TAG = "key_guide_tag";
    private static final String KEY_AD_TIME = "key_ad_time";
    private static final String KEY_ENABLE_DEBUG = "key_enable_debug";
    private static final String KEY_STA_LOC = "key_sta_loc";
    private static final String KEY_FAC_LOC = "key_fac_loc";
    private static final String KEY_REGION_LOC = "key_region_loc";
    private static final String KEY_GPS_LOCATION = "key_gps_location";
    private static final String KEY_GPS_TIME = "key_gps_time";
    private static final String KEY_GPS_SPEED = "key_gps_speed";
    private static final String KEY_LOC_DISTANCE = "key_loc_distance";
    private static final String KEY_DRIVER_REG_ID = "key_driver_reg_id";
    private static final String KEY_DRIVER_REG_DATE = "key_driver_reg_date";
    private static final String PWD_STATUS = "pwd_status";

    /**
     * Only the Context from the first instance() call is used; later calls keep the preferences
     * bound here.
     */
    private UserData(Context context) {
        sAppSharedPreferences = context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
    }

    private UserData() {
    }

    /**
     * Builds the singleton on the first call, then re-reads every cached field from storage on
     * each call. Because apply() updates the in-memory preferences at once, a reload straight
     * after a setter already sees the new value. On a fresh install the reload yields
     * STATE_LOGOUT, user type 0, zero ids, false flags and empty strings.
     */
    public static UserData instance(Context context){
        if(null == sUserData){
            sUserData = new UserData(context);
        }
        sLoginState = sAppSharedPreferences.getInt(KEY_LOGIN_STATE, STATE_LOGOUT);
        sUserType = sAppSharedPreferences.getInt(KEY_USER_TYPE, 0);
        sUserId = sAppSharedPreferences.getInt(KEY_USER_ID, 0);
        sBizId = sAppSharedPreferences.getInt(KEY_BIZ_ID, 0);
        sBizName = sAppSharedPreferences.getString(KEY_BIZ_NAME, "");
        sDriverId = sAppSharedPreferences.getInt(KEY_DRIVER_ID, 0);
        sDriverRegId = sAppSharedPreferences.getInt(KEY_DRIVER_REG_ID, 0);
        sDriverRegDate = sAppSharedPreferences.getString(KEY_DRIVER_REG_DATE, "");
        sUserName = sAppSharedPreferences.getString(KEY_USER_NAME, "");
        sUserPhone = sAppSharedPreferences.getString(KEY_USER_PHONE, "");
        sNickName = sAppSharedPreferences.getString(KEY_NICK_NAME, "");
        sAccessToken = sAppSharedPreferences.getString(KEY_ACCESS_TOKEN, "");
        sDeviceToken = sAppSharedPreferences.getString(KEY_DEVICE_TOKEN, "");
        sGuideTag = sAppSharedPreferences.getBoolean(KEY_GUIDE_TAG, false);
        sAdShowTime = sAppSharedPreferences.getLong(KEY_AD_TIME, 0);
        sEnableDebug = sAppSharedPreferences.getBoolean(KEY_ENABLE_DEBUG, false);
        sStaLoc = sAppSharedPreferences.getString(KEY_STA_LOC, "");
        sFacLoc = sAppSharedPreferences.getString(KEY_FAC_LOC, "");
        sRegionLoc = sAppSharedPreferences.getLong(KEY_REGION_LOC, 0);
        sGPSLocation = sAppSharedPreferences.getBoolean(KEY_GPS_LOCATION, false);
        sGPSTime = sAppSharedPreferences.getInt(KEY_GPS_TIME, 0);
        sGPSSpeed = sAppSharedPreferences.getFloat(KEY_GPS_SPEED, 0.0f);
        sLocDistance = sAppSharedPreferences.getInt(KEY_LOC_DISTANCE, 0);
        // Unlike the other numeric fields, the password status defaults to 1, not 0, when nothing
        // is stored.
        pwdStatus = sAppSharedPreferences.getInt(PWD_STATUS, 1);
        return sUserData;
    }

    /**
     * Like every getter here, this returns the cached field and never touches storage. Before
     * instance() has run it holds the Java default: 0, false or null.
     */
    public static int getLoginState() {
        return sLoginState;
    }

    public static int getUserType(){
        return sUserType;
    }

    public static int getUserId(){
        return sUserId;
    }

    public static String getUserName(){
        return sUserName;
    }

    public static String getUserPhone(){
        return sUserPhone;
    }

    public static String getAccessToken(){
        return sAccessToken;
    }

    public static String getDeviceToken(){
        return sDeviceToken;
    }

    public static int getBizId(){
        return sBizId;
    }

    public static String getBizName(){
        return sBizName;
    }

    public static int getDriverId(){
        return sDriverId;
    }

    public static int getDriverRegId() {
        return sDriverRegId;
    }
    public static String getDriverRegDate() {
        return sDriverRegDate;
    }

    public static String getNickName() {
        return sNickName;
    }

    public static boolean getGuideTag() {
        return sGuideTag;
    }

    public static long getAdShowTime() { return sAdShowTime; }

    public static boolean getEnableDebug() { return sEnableDebug; }

    public static String getStaLoc() { return sStaLoc; }
    public static String getFacLoc() { return sFacLoc; }

    public static long getRegionLoc() { return sRegionLoc; }

    public static boolean getGPSLocation() { return sGPSLocation; }
    public static int getGPSTime() { return sGPSTime; }
    public static float getGPSSpeed() { return sGPSSpeed; }
    public static int getLocDistance() { return sLocDistance; }

    public static int getPwdStatus() {
        return pwdStatus;
    }

    /**
     * Writes the static field first, then persists the same value through apply(), which returns
     * before the disk write completes. Every setter below follows this pattern for its own key.
     */
    public static void setLoginState(int loginState) {
        UserData.sLoginState = loginState;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putInt(KEY_LOGIN_STATE, sLoginState);
        editor.apply();
    }

    public static void setUserType(int userType){
        sUserType = userType;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putInt(KEY_USER_TYPE, sUserType);
        editor.apply();
    }

    public static void setUserId(int userId){
        sUserId = userId;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putInt(KEY_USER_ID, sUserId);
        editor.apply();
    }

    public static void setUserName(String userName){
        sUserName = userName;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putString(KEY_USER_NAME, sUserName);
        editor.apply();
    }

    public static void setUserPhone(String userPhone){
        sUserPhone = userPhone;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putString(KEY_USER_PHONE, sUserPhone);
        editor.apply();
    }

    public static void setAccessToken(String accessToken){
        sAccessToken = accessToken;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putString(KEY_ACCESS_TOKEN, sAccessToken);
        editor.apply();
    }

    public static void setDeviceToken(String deviceToken){
        sDeviceToken = deviceToken;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putString(KEY_DEVICE_TOKEN, sDeviceToken);
        editor.apply();
    }

    public static void setBizId(int bizId){
        sBizId = bizId;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putInt(KEY_BIZ_ID, sBizId);
        editor.apply();
    }

    public static void setBizName(String bizName){
        sBizName = bizName;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putString(KEY_BIZ_NAME, sBizName);
        editor.apply();
    }

    public static void setDriverId(int driverId){
        sDriverId = driverId;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putInt(KEY_DRIVER_ID, sDriverId);
        editor.apply();
    }

    public static void setDriverRegId(int driverRegId){
        sDriverRegId = driverRegId;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putInt(KEY_DRIVER_REG_ID, sDriverRegId);
        editor.apply();
    }

    public static void setDriverRegDate(String date){
        sDriverRegDate = date;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putString(KEY_DRIVER_REG_DATE, sDriverRegDate);
        editor.apply();
    }

    public static void setNickName(String nickName) {
        sNickName = nickName;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putString(KEY_NICK_NAME, sNickName);
        editor.apply();
    }

    public static void setGuideTag(boolean isGuide) {
        sGuideTag = isGuide;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putBoolean(KEY_GUIDE_TAG, sGuideTag);
        editor.apply();
    }

    public static void setAdShowTime(long adShowTime) {
        sAdShowTime = adShowTime;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putLong(KEY_AD_TIME, sAdShowTime);
        editor.apply();
    }

    public static void setEnableDebug(boolean enabled) {
        sEnableDebug = enabled;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putBoolean(KEY_ENABLE_DEBUG, sEnableDebug);
        editor.apply();
    }

    public static void setStaLoc(String staLoc) {
        sStaLoc = staLoc;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putString(KEY_STA_LOC, sStaLoc);
        editor.apply();
    }

    public static void setFacLoc(String facLoc) {
        sFacLoc = facLoc;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putString(KEY_FAC_LOC, sFacLoc);
        editor.apply();
    }

    public static void setRegionLoc(long region) {
        sRegionLoc = region;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putLong(KEY_REGION_LOC, sRegionLoc);
        editor.apply();
    }

    public static void setGPSLocation(boolean isGps) {
        sGPSLocation = isGps;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putBoolean(KEY_GPS_LOCATION, sGPSLocation);
        editor.apply();
    }

    public static void setGPSTime(int time) {
        sGPSTime = time;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putInt(KEY_GPS_TIME, sGPSTime);
        editor.apply();
    }

    public static void setGPSSpeed(float speed) {
        sGPSSpeed = speed;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putFloat(KEY_GPS_SPEED, sGPSSpeed);
        editor.apply();
    }

    public static void setLocDistance(int distance) {
        sLocDistance = distance;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putInt(KEY_LOC_DISTANCE, sLocDistance);
        editor.apply();
    }

    /**
     * The parameter shadows the static field, so the assignment needs the class qualifier; the put
     * then stores the parameter, which holds the same value.
     */
    public static void setPwdStatus(int pwdStatus) {
        UserData.pwdStatus = pwdStatus;
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        editor.putInt(PWD_STATUS, pwdStatus);
        editor.apply();
    }

    // Clears all stored user data but keeps the location settings
    public static void removeUser(){
        // The three location values come from the static cache before the clear, because once
        // cleared the file no longer holds them.
        String staLoc = getStaLoc();
        String facLoc = getFacLoc();
        long regionData = getRegionLoc();
        SharedPreferences.Editor editor = sAppSharedPreferences.edit();
        // When the edit is applied, clear() runs before the puts regardless of their order in the
        // editor, so the four values written below survive.
        editor.clear();
        editor.putInt(KEY_LOGIN_STATE, STATE_LOGOUT);
        editor.putString(KEY_STA_LOC, staLoc);
        editor.putString(KEY_FAC_LOC, facLoc);
        editor.putLong(KEY_REGION_LOC, regionData);
        // Only storage changes here: the static fields, such as sLoginState and sAccessToken, keep
        // their old values until the next instance() call reloads them. For example,
        // getLoginState() can still return STATE_LOGIN until then.
        editor.apply();
    }
}
