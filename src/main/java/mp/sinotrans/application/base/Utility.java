/*
 * Static helpers for an Android app: logging, toasts, storage and cache sizes, network and GPS
 * checks, dp/px conversion, date formatting, runtime permission requests, hashing and crash
 * reporting through Bugly. Nearly all methods are independent and keep no state. Three pieces of
 * shared state exist: the single reused Toast, the screen metrics that getDisplayMetrics copies
 * into static fields for dip2px and px2dip, and the debug flag that gates every public log helper.
 * Crash reports gather whichever user fields UserData holds and send them to Bugly as one map
 * string.
 */
package mp.sinotrans.application.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.tencent.bugly.crashreport.BuglyHintException;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mp.sinotrans.application.UserData;

public class Utility {

    /**
     * Compile-time switch checked first by every public log helper; while it is true, all of them
     * write to logcat.
     */
    public static final boolean sIsDebug = true;
    public static final String TAG = "mpqmlog";
    public static final String sDateTimePatten = "yyyy-MM-dd HH:mm:ss";
    public static final String sDatePatten = "yyyy-MM-dd";
    public static final String sTimePatten = "HH:mm:ss";
    public static final String IMAGE_CACHE_PATH = "/image/";

    /**
     * System.getenv returns null when the variable is unset on the device, so these paths may be
     * null.
     */
    public static final String INTERNAL_PATH = System.getenv("EXTERNAL_STORAGE");
    public static final String EXTERNAL_PATH = System.getenv("SECONDARY_STORAGE");

    /**
     * One shared Toast, so a new message replaces the text of the one on screen instead of
     * queueing behind it.
     */
    private static Toast sToast;
    /**
     * These four are zero until getDisplayMetrics runs; dip2px and px2dip read sDensity.
     */
    public static int sScreenWidth;
    public static int sScreenHeight;
    public static float sDensity;
    public static int sDensityDpi;

    /**
     * Logs at debug level, prefixed with the simple class name of cls. One message uses TAG; with
     * two or more, the first is the tag and the second is the text, and any extras are ignored.
     * With no messages, nothing is logged.
     */
    public static <T> void showLog(T cls, String... message) {
        if (!sIsDebug)
            return;
        String clsName = cls.getClass().getSimpleName();
        if (message.length == 1)
            Log.d(TAG, clsName + " " + message[0]);
        else if (message.length > 1)
            Log.d(message[0], clsName + " " + message[1]);
    }

    /**
     * Maps a level number to a logcat call: 0 verbose, 1 debug, 2 info, 3 warn, 4 error; any other
     * number logs nothing.
     */
    private static void showLog(int state, String tag, String msg) {
        switch (state) {
            case 0:
                Log.v(tag, msg);
                break;
            case 1:
                Log.d(tag, msg);
                break;
            case 2:
                Log.i(tag, msg);
                break;
            case 3:
                Log.w(tag, msg);
                break;
            case 4:
                Log.e(tag, msg);
                break;
        }
    }

    /**
     * The five helpers below share the tag and message rules of showLog(T, String...) and differ
     * only in the level number they pass.
     */
    public static <T> void showLogv(T cls, String... message) {
        if (!sIsDebug)
            return;
        String clsName = cls.getClass().getSimpleName();
        if (message.length == 1)
            showLog(0, TAG, clsName + " " + message[0]);
        else if (message.length > 1)
            showLog(0, message[0], clsName + " " + message[1]);
    }

    public static <T> void showLogd(T cls, String... message) {
        if (!sIsDebug)
            return;
        String clsName = cls.getClass().getSimpleName();
        if (message.length == 1)
            showLog(1, TAG, clsName + " " + message[0]);
        else if (message.length > 1)
            showLog(1, message[0], clsName + " " + message[1]);
    }

    public static <T> void showLogi(T cls, String... message) {
        if (!sIsDebug)
            return;
        String clsName = cls.getClass().getSimpleName();
        if (message.length == 1)
            showLog(2, TAG, clsName + " " + message[0]);
        else if (message.length > 1)
            showLog(2, message[0], clsName + " " + message[1]);
    }

    public static <T> void showLogw(T cls, String... message) {
        if (!sIsDebug)
            return;
        String clsName = cls.getClass().getSimpleName();
        if (message.length == 1)
            showLog(3, TAG, clsName + " " + message[0]);
        else if (message.length > 1)
            showLog(3, message[0], clsName + " " + message[1]);
    }

    public static <T> void showLoge(T cls, String... message) {
        if (!sIsDebug)
            return;
        String clsName = cls.getClass().getSimpleName();
        if (message.length == 1)
            showLog(4, TAG, clsName + " " + message[0]);
        else if (message.length > 1)
            showLog(4, message[0], clsName + " " + message[1]);
    }

    /**
     * The optional duration picks an index into times: none or zero gives index 0 (short) and any
     * positive value gives index 1 (long), so showToast(c, "x", 5) shows a long toast.
     */
    public static void showToast(Context context, String text, int... duration) {
        int[] times = {Toast.LENGTH_SHORT, Toast.LENGTH_LONG};
        int time = 0;
        if (duration.length > 0)
            time = duration[0] > 0 ? 1 : duration[0];
        // The first call builds the Toast with the given context; later calls keep that context
        // and only change its text and duration.
        if (sToast == null) {
            sToast = Toast.makeText(context, text, times[time]);
        } else {
            sToast.setText(text);
            sToast.setDuration(times[time]);
        }
        sToast.show();
    }

    /**
     * Path exists and its file system has at least one block.
     */
    public static boolean isPathExist(String path) {
        boolean res = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                // StatFs is built only after the exists check, so a missing path returns false at
                // the end.
                StatFs sf = new StatFs(path);
                long blockCount = sf.getBlockCount();
                return blockCount > 0;
            }
        }
        return res;
    }

    /**
     * add 1 megabyte thresholds
     */
    public static boolean isTfCardFull(String path) {
        // Example: 256 free blocks of 4096 bytes is exactly 1048576, which is not below the limit,
        // so the card counts as not full.
        return getTfAvailableSpace(path) < 1048576L;
    }

    public static long getTfAvailableSpace(String path) {
        long space = 0L;
        if (!TextUtils.isEmpty(path)) {
            StatFs sf = new StatFs(path);
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getAvailableBlocks();
            // Multiplies in long, so free space above 2 GB does not overflow int.
            space = blockCount * blockSize;
        }
        return space;
    }

    /**
     * Must be called before dip2px or px2dip, since they read sDensity.
     */
    public static void getDisplayMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
        sDensity = dm.density;
        sDensityDpi = dm.densityDpi;
    }

    /***
     * 判断是否连接网络
     *
     * @param context
     * @return
     */
    public static boolean isNetworkEnabled(Context context) {
        // Counts a Wi-Fi or mobile network that is connected or still connecting; other network
        // types are ignored here.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        boolean gprs = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        return wifi || gprs;
    }

    /**
     * Check if there is any connectivity
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            // Unlike isNetworkEnabled, this asks only for the active network of any type and
            // checks that it is available.
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            return (mNetworkInfo != null) && mNetworkInfo.isAvailable();
        }
        return false;
    }

    /***
     * 判断GPS是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds to nearest: with sDensity 2.0, 10.3 dp gives 20.6 +
        // 0.5 = 21.1, so 21 px.
        return (int) (dpValue * sDensity + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(float pxValue) {
        // With sDensity 2.0, 21 px gives 10.5 + 0.5 = 11 dp.
        return (int) (pxValue / sDensity + 0.5f);
    }

    public static int getDimenByDIP(Context context, float dipValue) {
        // Uses the context's own metrics, not the static fields, and the cast truncates rather
        // than rounds: 10.3 dp at density 2.0 gives 20.
        float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
        return (int) value;
    }

    public static int getDimenBySP(Context context, float spValue) {
        float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
        return (int) value;
    }

    /**
     * Sums file lengths recursively. Any exception is caught and the size summed so far is
     * returned; a path that is not a directory makes listFiles return null, so the result is 0.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) size += getFolderSize(fileList[i]);
                else size += fileList[i].length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 until the value falls below 1024 in the next unit and rounds to two places
     * half-up. Example: 1536 gives kb 1.5, mb below 1, so "1.50KB". Values under 1024 keep the raw
     * double, so 512 gives "512.0Byte".
     */
    public static String getFormatSize(double size) {
        double kb = size / 1024;
        String fileSize = "";
        if (kb < 1) fileSize = size + "Byte";
        else {
            double mb = kb / 1024;
            if (mb < 1) {
                // Going through Double.toString makes BigDecimal round the printed decimal rather
                // than the binary value of the double.
                BigDecimal bd = new BigDecimal(Double.toString(kb));
                fileSize = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double gb = mb / 1024;
                if (gb < 1) {
                    BigDecimal bd = new BigDecimal(Double.toString(mb));
                    fileSize = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double tb = gb / 1024;
                    if (tb < 1) {
                        BigDecimal bd = new BigDecimal(Double.toString(gb));
                        fileSize = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        BigDecimal bd = new BigDecimal(tb);
                        fileSize = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }
        return fileSize;
    }

    public static void cleanCustomCache(String filePath) {
        File dir = new File(filePath);
        deleteFilesByDirectory(dir);
    }

    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * Deletes every file in the tree; subdirectories are emptied but left in place, and the
     * directory itself is kept. Null, missing or non-directory input does nothing.
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                if (item.isDirectory())
                    deleteFilesByDirectory(item);
                else
                    item.delete();
            }
        }
    }

    /**
     * Finds the running process whose pid matches this one and returns its name, or null when none
     * matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid)
                return appProcess.processName;
        }
        return null;
    }

    /**
     * Base64.DEFAULT expects standard Base64 text; the Bitmap comes from decoding all bytes of the
     * result.
     */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String getDeviceId(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission.
        return manager.getDeviceId();
    }

    public static String getAndroidId(Context context) {
        @SuppressLint("HardwareIds")
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * data[0] is a timestamp with milliseconds and a trailing Z; the optional data[1] is the
     * output pattern, defaulting to sDateTimePatten. On parse failure the input is returned.
     */
    public static String utcTimeFormat(String... data) {
        if (data.length > 0 && !TextUtils.isEmpty(data[0])) {
            // Rewrites Z as " UTC" so the zone sits in the space-separated Z field of the parse
            // pattern. This writes into the caller's array, so a failed parse returns the
            // rewritten string.
            data[0] = data[0].replace("Z", " UTC");
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z", Locale.getDefault());
            Date date = null;
            try {
                date = df.parse(data[0]);
                String patten = sDateTimePatten;
                if (data.length > 1 && !TextUtils.isEmpty(data[1]))
                    patten = data[1];
                SimpleDateFormat cnSf = new SimpleDateFormat(patten, Locale.CHINA);
                return cnSf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return data[0];
    }

    /**
     * Only the leading date part is parsed, because SimpleDateFormat.parse ignores text after the
     * match. Empty, missing or unparseable input yields a Calendar set to now.
     */
    public static Calendar utcTimeFormatToCalendar(String... data) {
        if (data.length > 0 && !TextUtils.isEmpty(data[0])) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = null;
            try {
                date = df.parse(data[0]);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar;
    }

    public static String getCurrentDateTime() {
        long timestamp = Calendar.getInstance().getTimeInMillis();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return df.format(timestamp);
    }

    public static String getCurrentTime() {
        long timestamp = Calendar.getInstance().getTimeInMillis();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        return df.format(timestamp);
    }

    /**
     * Accepts exactly 11 digits beginning with 1 and then 3, 5 or 8; matches requires the whole
     * string to fit, so "13812345678" passes and a 12-digit string fails.
     */
    public static boolean isMobileNumber(String mobiles) {
        String regex = "[1][358]\\d{9}";
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(regex);
    }

    public static boolean isGrantExternalRW(Activity activity) {
        // Before API 23, permissions are granted at install, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Asks for both read and write with request code 210 and returns false; the answer
            // arrives later in the activity's onRequestPermissionsResult.
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 210);
            return false;
        }

        return true;
    }

    /**
     * Requests both location permissions with code 211 if either is missing, but returns true in
     * every case, so callers must read the permission result callback to learn the outcome.
     */
    public static boolean checkLocationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            int coarseLocation = activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int fineLocation = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            showLogw(Utility.class, "checkLocationPermission");
            if ((coarseLocation != PackageManager.PERMISSION_GRANTED)
                    || (fineLocation != PackageManager.PERMISSION_GRANTED)) {
                showLogw(Utility.class, "checkLocationPermission request");
                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 211);
            }
        }

        return true;
    }

    public static void postExceptionToBugly(String url, int code) {
        // Builds a map of context fields and sends its toString as the message of a caught
        // exception. User fields are added only when the id or type is positive or the name is
        // non-empty, so a signed-out user leaves them out.
        Map<String, Object> errDatas = new HashMap<>();
        errDatas.put("build", 3);
        if (UserData.getUserId() > 0)
            errDatas.put("userId", UserData.getUserId());
        if (UserData.getUserType() > 0)
            errDatas.put("userType", UserData.getUserType());
        if (!TextUtils.isEmpty(UserData.getUserName()))
            errDatas.put("userName", UserData.getUserName());
        if (!TextUtils.isEmpty(UserData.getNickName()))
            errDatas.put("nickName", UserData.getNickName());
        if (!TextUtils.isEmpty(url))
            errDatas.put("url", url);
        // A code of zero or below is left out of the report.
        if (code > 0)
            errDatas.put("code", code);
        CrashReport.postCatchedException(new BuglyHintException(errDatas.toString()));
    }

    /**
     * Same report as the url/code overload, but carries a free-text message instead.
     */
    public static void postExceptionToBugly(String message) {
        Map<String, Object> errDatas = new HashMap<>();
        errDatas.put("build", 3);
        if (UserData.getUserId() > 0)
            errDatas.put("userId", UserData.getUserId());
        if (UserData.getUserType() > 0)
            errDatas.put("userType", UserData.getUserType());
        if (!TextUtils.isEmpty(UserData.getUserName()))
            errDatas.put("userName", UserData.getUserName());
        if (!TextUtils.isEmpty(UserData.getNickName()))
            errDatas.put("nickName", UserData.getNickName());
        if (!TextUtils.isEmpty(message))
            errDatas.put("message", message);
        CrashReport.postCatchedException(new BuglyHintException(errDatas.toString()));
    }

    /**
     * This overload adds no build entry; the throwable goes in through its toString inside the map
     * string, not as the reported exception.
     */
    public static void postExceptionToBugly(Throwable throwable) {
        Map<String, Object> errDatas = new HashMap<>();
        if (UserData.getUserId() > 0)
            errDatas.put("userId", UserData.getUserId());
        if (UserData.getUserType() > 0)
            errDatas.put("userType", UserData.getUserType());
        if (!TextUtils.isEmpty(UserData.getUserName()))
            errDatas.put("userName", UserData.getUserName());
        if (!TextUtils.isEmpty(UserData.getNickName()))
            errDatas.put("nickName", UserData.getNickName());
        if (throwable != null)
            errDatas.put("throwable", throwable);
        CrashReport.postCatchedException(new BuglyHintException(errDatas.toString()));
    }

    public static String md5For32Bit(String str) {
        MessageDigest md5 = null;
        StringBuilder sb = new StringBuilder();
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash depends on that encoding for
            // non-ASCII input.
            md5.update(str.getBytes());
            byte[] digest = md5.digest();
            for (byte bt : digest) {
                // Java bytes are signed, so adding 256 maps -1 to 255 ("ff"); values below 16 get
                // a leading zero, e.g. 10 becomes "0a", keeping the result at 32 hex characters.
                int num = bt;
                if (num < 0)
                    num += 256;
                if (num < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(num));
            }
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the empty builder is returned as an empty string.
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static void enableBatteryOptimize(Context context) {
        showLog("enableBatteryOptimize");
        // Battery optimization exemptions exist only from API 23, so older devices skip this.
        if (Build.VERSION.SDK_INT >= 23) {
            String name = context.getPackageName();
            PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pManager.isIgnoringBatteryOptimizations(name)) {
                Utility.showLog("ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
            } else {
                Utility.showLog("ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                try {
                    Intent intent = new Intent();
                    // Opens the system dialog asking the user to exempt this package; it is shown
                    // only when the app is not already exempt.
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + name));
                    // NEW_TASK is required because the context may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // A device with no activity for this action throws ActivityNotFoundException;
                    // it is reported to Bugly instead of crashing.
                    Utility.postExceptionToBugly(ex.getMessage());
                }
            }
        }
    }
}
