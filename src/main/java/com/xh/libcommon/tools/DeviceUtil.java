/*
 * Static helpers that read device, build, app-package and network facts from the application that
 * AppGlobals holds. The main path is getDeviceID. It returns an OAID from XhImp when that value is
 * accepted, otherwise a value cached in private SharedPreferences. Failing both, it builds a UUID
 * from Build fields in getDeviceUUID, hashes it with getHashByString, hex-encodes it with
 * bytesToHex, and stores the result for later calls. Each helper looks up the application when it
 * is called, so AppGlobals must already hold it.
 */
package com.xh.libcommon.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xh.libcommon.pack.StringDecoder;
import com.xh.libcommon.api.XhImp;
import com.xh.libcommon.global.AppGlobals;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtil {
    /**
     * Name of the private SharedPreferences file that every getDeviceID call opens to read or
     * store the cached ID.
     */
    private static final String DEVICE_PREFS_NAME =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Key under which the computed hex hash is stored inside that preferences file.
     */
    private static final String PREFS_DEVICE_ID =
            StringDecoder.decode(new byte[]{}, new byte[]{});


    /**
     * 获取设备ID：优先使用OAID，否则使用由设备信息计算并缓存的哈希值
     */
    public static String getDeviceID() {
        SharedPreferences sp =
                AppGlobals.getApplication().getSharedPreferences(DEVICE_PREFS_NAME, Context.MODE_PRIVATE);

        String oaid = XhImp.getInstance().getOAID();
        // The OAID is returned only when it is non-empty and its first six characters differ from
        // a decoded prefix; an OAID with that prefix falls through to the cached or computed ID.
        if (!TextUtils.isEmpty(oaid)) {
            String oaidPrefix = oaid.substring(0, 6);
            if (!oaidPrefix.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return oaid;
            }
        }

        // A cache hit skips recomputation, so once a hash has been written, later calls return
        // that same stored value.
        String deviceID = sp.getString(PREFS_DEVICE_ID, null);
        if (!TextUtils.isEmpty(deviceID)) {
            return deviceID;
        }

        String androidId = "";
        StringBuilder sbDeviceId = new StringBuilder();
        // The UUID string has every occurrence of a decoded substring removed before it is hashed.
        String deviceUuid = getDeviceUUID().replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");

        if (!TextUtils.isEmpty(androidId)) {
            sbDeviceId.append(androidId);
        }

        if (!TextUtils.isEmpty(deviceUuid)) {
            sbDeviceId.append(deviceUuid);
        }

        // Hashing happens only when at least one part was appended; an empty builder goes straight
        // to the decoded default below.
        if (sbDeviceId.length() > 0) {
            try {
                byte[] hashKey = getHashByString(sbDeviceId.toString());
                String hashHex = bytesToHex(hashKey);
                if (hashHex != null && hashHex.length() > 0) {
                    // commit() writes synchronously, so the value is stored before it is returned,
                    // and the next call takes the cache branch.
                    sp.edit().putString(PREFS_DEVICE_ID, hashHex).commit();
                    return hashHex;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Default returned when no input was built or hashing and encoding produced nothing; it is
        // not cached, so the next call computes again.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 获取IMEI
     */
    public static String getImei() {
        try {
            // Any exception, such as a missing service or a denied permission, yields an empty
            // string instead of propagating.
            TelephonyManager tm = (TelephonyManager) AppGlobals.getApplication().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return tm.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取AndroidId
     */
    public static String getAndroidId() {
        String andid = "";
        try {
            // Returns "" only if the lookup throws; a null returned by the settings provider is
            // passed through unchanged.
            andid = Settings.Secure.getString(AppGlobals.getApplication().getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return andid;
        } catch (Exception e) {
            return andid;
        }
    }

    public static boolean isLandscapeOrientation() {
        boolean isLandscape;
        // Only ORIENTATION_LANDSCAPE gives true; portrait and ORIENTATION_UNDEFINED both give
        // false.
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            getOrientation();
            isLandscape = false;
        }
        return isLandscape;
    }

    /**
     * byte数组转Hex
     **/
    private static String bytesToHex(byte[] bytes) {
        String stmp;
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF maps a signed byte to 0..255, so -1 becomes 255 and renders as
            // "ff"; a one-digit result such as 0x0A → "a" gets a decoded string prepended first.
            stmp = Integer.toHexString(aByte & 0xFF);
            if (stmp.length() == 1) {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            sb.append(stmp);
        }

        // The whole hex string is upper-cased with Locale.CHINA, so "ff" becomes "FF".
        return sb.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * 获取字符串哈希值
     **/
    private static byte[] getHashByString(String info) {
        try {
            // The algorithm name and the charset are both decoded. If either lookup fails, an
            // empty array is returned, bytesToHex turns it into "", and getDeviceID then skips
            // caching.
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            digest.reset();
            digest.update(info.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return digest.digest();
        } catch (Exception e) {
            return "".getBytes();
        }
    }

    private static String getDeviceUUID() {
        // Concatenates a decoded prefix with board, brand, device, hardware, build ID, model,
        // product and serial.
        String m_szDevIDShort = StringDecoder.decode(new byte[]{}, new byte[]{}) + Build.BOARD + Build.BRAND + Build.DEVICE +
                Build.HARDWARE + Build.ID + Build.MODEL + Build.PRODUCT + Build.SERIAL;
        // The UUID's high 64 bits are the concatenated string's hashCode and its low bits the
        // serial's hashCode, each int sign-extended to long; toString gives the hyphenated form.
        return (new UUID(m_szDevIDShort.hashCode(), ((long) Build.SERIAL.hashCode()))).toString();
    }

    public static int getOrientation() {
        try {
            // Reads orientation from the application's current configuration; any exception falls
            // through to ORIENTATION_UNDEFINED.
            Configuration mConfiguration = AppGlobals.getApplication().getResources().getConfiguration(); //获取设置的配置信息
            return mConfiguration.orientation; //获取屏幕方向
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Configuration.ORIENTATION_UNDEFINED;
    }

    /**
     * Returns the versionCode of the app's own package, or 0 when the package lookup throws
     * NameNotFoundException.
     */
    public static int getPackageCode() {
        PackageManager packageManager = AppGlobals.getApplication().getPackageManager();
        PackageInfo packInfo = null;
        int versionCode = 0;
        try {
            packInfo = packageManager.getPackageInfo(AppGlobals.getApplication().getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Returns the versionName of the app's own package, or "" when the lookup fails.
     */
    public static String getPackageName() {
        PackageManager manager;
        PackageInfo info;
        String version = "";

        manager = AppGlobals.getApplication().getPackageManager();
        try {
            info = manager.getPackageInfo(AppGlobals.getApplication().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public static String getPhoneModel() {
        String model = Build.MODEL;
        if (model != null) {
            // replaceAll treats the decoded string as a regular expression and removes every match
            // after trimming; a null model becomes "".
            model = model.trim().replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        } else {
            model = "";
        }

        return model;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getNetWorkTypeName() {
        String netWorkType = "";
        // Each known NetworkUtils type maps to its own decoded label; any constant not listed
        // leaves the result as "".
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        switch (networkType) {
            case NETWORK_4G:
                netWorkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case NETWORK_3G:
                netWorkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case NETWORK_2G:
                netWorkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case NETWORK_WIFI:
                netWorkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case NETWORK_NO:
                netWorkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case NETWORK_UNKNOWN:
                netWorkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            default:
                break;
        }
        return netWorkType;
    }

    public static String getNetworkOperatorName() {
        // Uses Utils.getContext rather than AppGlobals. A missing manager and an empty operator
        // name each return a decoded default.
        TelephonyManager manager = (TelephonyManager) Utils.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (null != manager) {
            String networkOperatorName = manager.getNetworkOperatorName();
            if (TextUtils.isEmpty(networkOperatorName)) {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                return networkOperatorName;
            }
        }

        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
