/*
 * Static helpers shared across the app: manifest meta-data and app label lookups, cached device
 * identifiers, one network interface's hardware address, reversible numeric text encoding with a
 * fixed key, elapsed-time labels, a public IP lookup over HTTP, browser launch, toasts, and form
 * validators. Most literals (regexes, date formats, charsets, URLs, messages) come from
 * StringDecoder.decode, either at class load or on each call, so behaviour follows what that
 * returns. Methods that reach AppGlobals.getApplication() need the application to be available
 * before they are called. Each validator trims its input, runs checks in a fixed order and returns
 * a Pair whose first value is the pass flag and whose second is null on success or the message for
 * the first failed check.
 */
package com.xh.libcommon.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;
import android.widget.Toast;

import com.xh.libcommon.pack.StringDecoder;
import com.xh.libcommon.global.AppGlobals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目中的通用的一些方法函数
 */
public class Utils {
    /**
     * Inclusive length bounds used after trimming by validPassWord_Reg and validUserName_Reg: 6
     * and 16 characters pass the length step, while 5 or 17 fail it.
     */
    static final int PASSWORD_MIN =  6;
    static final int PASSWORD_MAX = 16;
    static final int ACCOUNT_MIN =  6;
    static final int ACCOUNT_MAX = 16;

    private static Handler sMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads a string from the application's manifest meta-data bundle. It returns null when the
     * bundle is absent, when the key is missing, or when the lookup throws.
     */
    private static String get_metaData(String key) {
        try {
            PackageManager pm = AppGlobals.getApplication().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(AppGlobals.getApplication().getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                return appInfo.metaData.getString(key);
            }
        } catch (Exception e) {
            // The key is logged between two pieces of text from StringDecoder so the failing
            // lookup can be told apart in the log.
            LogUtil.d(StringDecoder.decode(new byte[]{},
                    new byte[]{})+key+
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            e.printStackTrace();
        }
        return null;
    }

	private static String imei;

	/**
	 * Lazy cache: a null or empty cached value triggers a new DeviceUtil call, so a device that
	 * reports nothing is asked again on every call, while a non-empty value is kept for the life
	 * of the process. There is no locking, so concurrent first calls may each query DeviceUtil,
	 * and the last write wins.
	 */
	public static String getImei() {
		if (TextUtils.isEmpty(imei)) {
			imei = DeviceUtil.getImei();
		}
		return imei;
	}

	/**
	 * Returns the hardware address of the first interface whose name matches, ignoring case, the
	 * name from StringDecoder and whose address is non-empty. Each byte is formatted with a format
	 * string from StringDecoder.
	 */
	public static String getMacAddress(){
        try {
            List<NetworkInterface> interfaces = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // Null entries, unnamed interfaces and non-matching names are skipped. A matching
                // interface with no hardware address also lets the loop go on to later interfaces.
                if (networkInterface == null || TextUtils.isEmpty(networkInterface.getName())
                        || !StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }

                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes != null && macBytes.length > 0) {
                    StringBuilder str = new StringBuilder();
                    for (byte b : macBytes) {
                        str.append(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), b));
                    }

                    if (str.length() > 0) {
                        // Drops the last character of the joined bytes, which removes the trailing
                        // separator when the per-byte format ends with one.
                        str.deleteCharAt(str.length() - 1);
                    }
                    return str.toString();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no interface qualified or a SocketException was caught, so callers get this
        // fixed fallback text instead of null.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
	}

    private static String androidId;

    /**
     * Same lazy-cache rule as getImei: empty results are retried, and non-empty ones are kept.
     */
    public static String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            androidId = DeviceUtil.getAndroidId();
        }
        return androidId;
    }

    private static String wifiMacAddress;

    /**
     * Process-wide values held only in memory through these accessors; they stay null until the
     * setters run.
     */
    public static String KR_APP_KEY;
    public static String KR_APP_SECRETKEY;

    public static String getKrAppKey() {
        return KR_APP_KEY;
    }

    public static void setKrAppKey(String krAppKey) {
        KR_APP_KEY = krAppKey;
    }

    public static String getKrAppSecretkey() {
        return KR_APP_SECRETKEY;
    }

    public static void setKrAppSecretkey(String krAppSecretkey) {
        KR_APP_SECRETKEY = krAppSecretkey;
    }

    /**
     * 返回MD5十六进制摘要，失败时返回原串
     */
    public static String encodeHexMd5(String src) {
        // A null input yields an empty string rather than null. If MD5.md5Hex throws, the input
        // itself is returned, so a result is not always a digest.
        if (src == null)
            return "";
        try {
            return MD5.md5Hex(src);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return src;
    }

    /**
     * Fixed at class load; its bytes drive both encode and decode, so text encoded with one key
     * value cannot be decoded with another.
     */
    private static final String KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * 加密方法
     */
    public static String encode(String src) {
        try {
            // Encodes the source in the charset named by StringDecoder, then adds to each source
            // byte the key byte at the same position modulo the key length, with both treated as
            // unsigned. Each sum is appended as decimal text after a prefix string.
            byte[] srcByte = src.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
            byte[] keyByte = KEY.getBytes();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < srcByte.length; i++) {
                // Worked example: source byte 65 with key byte 48 gives 113. Sums range from 0 to
                // 510, which is why they are written as numbers instead of being stored back into
                // bytes.
                int j = (srcByte[i] & 0xFF) + (keyByte[i % keyByte.length] & 0xFF);
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + j);
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure returns the input unchanged; a null input fails at getBytes, so the result
        // is null.
        return src;
    }

    /**
     * Compiled once; decode uses it to find each numeric token that encode wrote.
     */
    private static final Pattern PATTERN = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * 解密方法
     */
    public static String decode(String src) {
        // Null and empty inputs are returned as they are.
        if (src == null || src.length() == 0)
            return src;
        Matcher m = PATTERN.matcher(src);
        List<Integer> tmp = new ArrayList<Integer>();
        while (m.find()) {
            try {
                String group = m.group();
                // Every match must parse as an Integer; the first one that fails aborts the
                // decode, and the input is returned unchanged.
                tmp.add(Integer.valueOf(group));
            } catch (Exception e) {
                e.printStackTrace();
                return src;
            }
        }
        if (tmp.size() > 0) {
            try {
                byte[] result = new byte[tmp.size()];
                byte[] keyByte = KEY.getBytes();
                for (int i = 0; i < result.length; i++) {
                    // Inverse of encode: subtracting the key byte at the same position restores
                    // the original, so 113 minus 48 gives 65. The byte cast keeps the low 8 bits,
                    // which fits every value encode can produce.
                    result[i] = (byte) (tmp.get(i) - (keyByte[i % keyByte.length] & 0xFF));
                }
                // This charset must be the one encode used, or multi-byte characters will not
                // round-trip.
                return new String(result, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return src;
            }
        }
        // With no numeric tokens the input passes through untouched, so plain text survives
        // decode.
        return src;
    }

    /**
     * 根据时间差计算出是多久以前
     */
    public static String getDatePoor(long date) {
        // The default result is the current time in a pattern from StringDecoder; it is returned
        // as is when date is zero or negative.
        String result = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            SimpleDateFormat sm = new SimpleDateFormat(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            result = sm.format(new Date());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (date <= 0) {
            return result;
        }
        long diff;
        // Unit sizes in milliseconds: second, minute, hour, day, a 30-day month and a 365-day
        // year.
        long ns = 1000;
        long nm = 60000;
        long nh = 3600000;
        long nd = 86400000;
        long nmo = 2592000000L;
        long ny = 31536000000L;
        // A date in the future makes diff negative, so every quotient below is zero or negative
        // and control falls to the final else branch.
        diff = System.currentTimeMillis() - date;

        long year = diff / ny; // 计算差多少年
        long month = diff / nmo; // 计算差多少月
        long day = diff / nd; // 计算差多少天
        long hour = diff / nh; // 计算差多少小时
        long min = diff / nm; // 计算差多少分钟
        long second = diff / ns; // 计算差多少秒

        // The largest non-zero unit picks the output. For example, diff of 90,000,000 ms gives
        // year 0, month 0 and day 1, so the date is formatted with the day-level pattern. Diff of
        // 5,400,000 ms gives hour 1, so the result is 1 followed by the hour suffix.
        if (year > 0) {
            try {
                SimpleDateFormat sy = new SimpleDateFormat(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                result = sy.format(new Date(date));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }else if(month > 0){
            try {
                SimpleDateFormat sm = new SimpleDateFormat(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                result = sm.format(new Date(date));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }else if(day > 0){
            try {
                SimpleDateFormat sd = new SimpleDateFormat(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                result = sd.format(new Date(date));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }else if(hour > 0){
            result = hour +  StringDecoder.decode(new byte[]{}, new byte[]{});
        }else if(min > 0){
            result = min +  StringDecoder.decode(new byte[]{}, new byte[]{});
        }else if(second > 0){
            // Differences under a minute get a fixed label with no number, and so does a
            // difference under one second.
            result = StringDecoder.decode(new byte[]{}, new byte[]{});
        }else {
            result = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return result;
    }

    /**
     * Returns the application's label as text, or logs the exception and returns null when the
     * package lookup fails.
     */
    public static String getAppName() {
        PackageManager packageManager = AppGlobals.getApplication().getPackageManager();

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    AppGlobals.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            String appName = packageManager.getApplicationLabel(applicationInfo).toString();

            appName = packageManager.getApplicationLabel(applicationInfo).toString();
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(StringDecoder.decode(new byte[]{},
                    new byte[]{})+e.toString());
            return null;
        }
    }

	/*
     * 获取网络地址IP
     */
    public static String GetNetIp() {

        // After the read loop, line is null. If no JSON span is found or parsing fails, null is
        // returned, not the empty string.
        String line = "";
        try {
            // This does blocking network I/O. On Android's main thread it throws
            // NetworkOnMainThreadException, which is a runtime exception the catches below do not
            // handle.
            URL infoUrl = new URL(StringDecoder.decode(new byte[]{},
                    new byte[]{}));

            URLConnection connection = infoUrl.openConnection();

            // The cast holds only for http or https URLs; any other scheme throws
            // ClassCastException, which is not caught here.
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inStream, StringDecoder.decode(new byte[]{}, new byte[]{})));
                StringBuilder strber = new StringBuilder();
                while ((line = reader.readLine()) != null)
                    strber.append(line + "\n");

                inStream.close();

                // 从反馈的结果中提取出IP地址
                int start = strber.indexOf(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                // The substring runs from the first start marker to the first end marker,
                // including that end character. If either marker is missing, or the end comes
                // before the start, json stays null.
                int end = strber.indexOf(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                String json = start >= 0 && end >= start ? strber.substring(start, end + 1) : null;
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optString returns an empty string when the field is absent, so a parsed
                        // response without it yields an empty string.
                        line = jsonObject.optString(StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return line;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached on a non-200 status or a caught exception; line is then usually still the
        // initial empty string.
        return line;
    }

    public static boolean openBroswer(String TargetUrl) {
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            intent.addCategory(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // Needed because the intent is started from the application context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri content_url = Uri.parse(TargetUrl);
            intent.setData(content_url);
            // Failures such as ActivityNotFoundException, when nothing can view the URI, are
            // caught and reported as false.
            AppGlobals.getApplication().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns true, meaning reject, and shows the tip as a short toast when the text differs from
     * its trimmed form. For example, " abc" returns true and "abc" returns false.
     */
    public static boolean checkEditTextTrim(TextView textView,String tip) {
        String result = textView.getText().toString();
        if (!result.equals(result.trim())) {
            toastInfo(textView.getContext(),tip,false);
            return true;
        }
        return false;
    }

    /**
     * Toast.show needs a thread with a Looper, which usually means the main thread.
     */
    public static void toastInfo(Context context,String text, boolean longFlag) {
        Toast.makeText(context,text,longFlag?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();
    }

    private static boolean isRunOnMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static final String[] REALNAME_ERROR = {};
    static final String IDREG_PATTERN = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * A trimmed name passes only with 2 to 10 characters and at least one character accepted by
     * getChinese.
     */
    public static Pair<Boolean, String> validRealname(String realname) {
        String des = null;
        boolean result = false;
        if (realname != null) {
            realname = realname.trim();
        }
        if (realname == null || realname.length() < 2
                || realname.length() > 10 || !getChinese(realname)) {
            des = REALNAME_ERROR[0];
        } else {
            result = true;
        }
        Pair<Boolean, String> p = new Pair<Boolean, String>(result, des);
        return p;
    }

    /**
     * An empty trimmed ID and a pattern mismatch give different messages. String.matches requires
     * the whole ID to fit IDREG_PATTERN.
     */
    public static Pair<Boolean, String> validId(String id) {
        String des = null;
        boolean result = false;
        if (id != null) {
            id = id.trim();
        }
        if (id == null || id.length() == 0) {
            des = REALNAME_ERROR[3];
        } else if (!id.matches(IDREG_PATTERN)) {
            des = REALNAME_ERROR[1];
        } else {
            result = true;
        }
        Pair<Boolean, String> p = new Pair<Boolean, String>(result, des);
        return p;
    }

    static final String[] PHONECODE_ERROR = {};
    static final String PHONE_PATTERN = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Empty input and a pattern mismatch both give the same message.
     */
    public static Pair<Boolean, String> validPhone(String phone) {
        String des = null;
        boolean result = false;
        if (phone != null) {
            phone = phone.trim();
        }

        if (phone == null || phone.length() == 0) {
            des = PHONECODE_ERROR[1];
        } else if (!phone.matches(PHONE_PATTERN)) {
            des = PHONECODE_ERROR[1];
        } else {
            result = true;
        }
        Pair<Boolean, String> p = new Pair<Boolean, String>(result, des);
        return p;
    }

    public static final String[] PASSWORD_ERROR = {};
    static final String NUMBER_PATTERN = StringDecoder.decode(new byte[]{},
            new byte[]{});
    static final String PASSWORD_PATTERN = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Checks run in this order: empty, length from 6 to 16, then rejection when the whole password
     * matches NUMBER_PATTERN, then a full match against PASSWORD_PATTERN. Every failure after the
     * empty check shares one message.
     */
    public static Pair<Boolean, String> validPassWord_Reg(String password) {
        String des = null;
        boolean result = false;
        if (password != null) {
            password = password.trim();
        }

        if (password == null || password.length() == 0) {
            des = PASSWORD_ERROR[3];
        } else if (password.length() < PASSWORD_MIN
                || password.length() > PASSWORD_MAX) {
            des = PASSWORD_ERROR[10];
        } else if (password.matches(NUMBER_PATTERN)) {
            des = PASSWORD_ERROR[10];
        } else if (!password.matches(PASSWORD_PATTERN)) {
            des = PASSWORD_ERROR[10];
        } else {
            result = true;
        }
        Pair<Boolean, String> p = new Pair<Boolean, String>(result, des);
        return p;
    }

    static final String[] ACCOUNT_ERROR = {};
    /**
     * Same structure as validPassWord_Reg, using the account bounds and ACCOUNT_PATTERN, with one
     * message for empty input and one shared by all later failures.
     */
    public static Pair<Boolean, String> validUserName_Reg(String account) {
        String des = null;
        boolean result = false;
        if (account != null) {
            account = account.trim();
        }

        if (account == null || account.length() == 0) {
            des = ACCOUNT_ERROR[2];
        } else if (account.length() < ACCOUNT_MIN
                || account.length() > ACCOUNT_MAX) {
            des = ACCOUNT_ERROR[6];
        } else if (account.matches(NUMBER_PATTERN)) {
            des = ACCOUNT_ERROR[6];
        } else if (!account.matches(ACCOUNT_PATTERN)) {
            des = ACCOUNT_ERROR[6];
        } else {
            result = true;
        }
        Pair<Boolean, String> p = new Pair<Boolean, String>(result, des);
        return p;
    }
    /**
     * Although it is declared after validUserName_Reg, this static field is set during class
     * initialization, before any outside call can reach that method.
     */
    static final String ACCOUNT_PATTERN = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Returns true on the first character that fully matches the pattern from StringDecoder and
     * stops there. Null or blank input returns false. The pattern is decoded and compiled again
     * for each character tested.
     */
    public static boolean getChinese(String pwd) {
        boolean HasChinese=false;
        if (pwd == null || "".equals(pwd.trim())) {
            return false;
        } else {
            char[] strPwd = pwd.toCharArray();
            for(int i = 0; i < strPwd.length; i++){
                char c = strPwd[i];
                if (Pattern.matches(StringDecoder.decode(new byte[]{}, new byte[]{}),String.valueOf(c))) {
                    HasChinese=true;
                    break;
                }
            }
            return HasChinese;
        }
    }

    /**
     * 判断是否为数字
     */
    public static boolean isNumeric(String str){
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String bigStr;
        try {
            // BigDecimal rejects non-numbers, and a null input throws here and returns false. The
            // pattern is then matched against the canonical form, not the raw text, so "1e3" is
            // tested as "1E+3".
            bigStr = new BigDecimal(str).toString();
        } catch (Exception e) {
            return false;
        }

        Matcher isNum = pattern.matcher(bigStr);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static Context getContext()
    {
        // Gives code without an Activity the application context held by AppGlobals.
        return AppGlobals.getApplication();
    }
}
