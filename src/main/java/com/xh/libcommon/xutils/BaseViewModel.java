/*
 * Base for server requests. A subclass fills its parameters and path in initDatas. post clears the
 * old parameters, calls initDatas again and shows an optional loading dialog. A new thread then
 * form-encodes the parameters, POSTs them to LoadConfig's server address joined with the path, and
 * parses the reply with fastjson into the class given by the subclass's type argument. Back on the
 * main thread the dialog is dismissed and exactly one of onSuccess or onError runs.
 * addCommonParams and encodeMd5Parameter build the shared pid, gid, tm and sign fields.
 */
package com.xh.libcommon.xutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.xh.libcommon.pack.LoadingDialog;
import com.xh.libcommon.tools.LoadConfig;
import com.xh.libcommon.tools.MD5;
import com.xh.libcommon.tools.XHSDKConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求基类：initDatas() 填参数与路径，post(this) 在后台线程以表单 POST 发到
 * LoadConfig 的服务器地址 + 路径，用 fastjson 把回复解析成 T，再在主线程回调 onSuccess / onError。
 */
public abstract class BaseViewModel<T> {

    public static final String PID = "pid";
    public static final String GID = "gid";
    public static final String MID = "mid";
    public static final String P_MID = "p_mid";
    public static final String TM = "tm";
    public static final String SIGN = "sign";
    public static final String OS = "os";
    public static final String IDFA = "idfa";
    public static final String UINFO = "uinfo";
    public static final String CODE = "code";
    public static final String TYPE = "type";
    public static final String MOBILE = "mobile";
    public static final String PASSWORD = "password";
    public static final String UNAME = "uname";
    public static final String REAL_NAME = "real_name";
    public static final String ID_NUMBER = "id_number";
    public static final String ACCESS_TOKEN = "access_token";
    /** OS 参数的取值：Android */
    public static final String OS_ANDROID = "2";

    /**
     * Written by send on the worker thread. It is reset to -1 at the start of each request and set
     * to the HTTP status only when that status is not 2xx. Connection and parse failures leave it
     * at -1.
     */
    public int errorCode;
    /**
     * post clears this map and refills it through initDatas, so values added with addParams
     * outside initDatas are lost on the next post.
     */
    private final Map<String, String> params = new HashMap<>();
    /**
     * Bound to the main looper. Every result callback and every dialog dismissal is delivered
     * through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String urlNotHost = "";
    private Context context;
    private LoadingDialog loadingDialog;

    public abstract void initDatas();

    public abstract void loadDatas();

    public abstract void onSuccess(T data);

    public abstract void onError(String msg);

    public void addParams(Map<String, String> map) {
        params.putAll(map);
    }

    /** 相对服务器地址的路径 */
    public void setUrlNotHost(String path) {
        this.urlNotHost = path;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    /** 重新组装参数并发送；结果在主线程交给 vm 的 onSuccess / onError */
    public <R> void post(final BaseViewModel<R> vm) {
        vm.params.clear();
        vm.initDatas();
        if (vm.loadingDialog != null) {
            vm.loadingDialog.show();
        }
        final String url = joinUrl(LoadConfig.getXh_server_url(), vm.urlNotHost);
        // The form is copied before the thread starts, so a later change to vm.params cannot alter
        // a request already in flight. That includes a second post clearing the map.
        final Map<String, String> form = new HashMap<>(vm.params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                R result = null;
                String error = null;
                try {
                    // Any failure becomes the exception's toString, for example
                    // java.io.IOException: HTTP 500, and goes to onError. This covers connecting,
                    // a non-2xx status and a null parse.
                    result = vm.parse(send(url, form, vm));
                } catch (Exception e) {
                    error = e.toString();
                }
                final R data = result;
                final String msg = error;
                // Callbacks always run on the main thread. onSuccess never receives null, because
                // parse throws on a null result instead.
                vm.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (vm.loadingDialog != null) {
                            vm.loadingDialog.dismiss();
                        }
                        if (msg != null) {
                            vm.onError(msg);
                        } else {
                            vm.onSuccess(data);
                        }
                    }
                });
            }
        }).start();
    }

    static String joinUrl(String base, String path) {
        // Only a doubled slash is collapsed. x/ with /y gives x/y, but x with y gives xy, because
        // a missing slash is never added.
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        return base + path;
    }

    /** HTTP 失败时 errorCode 为状态码，其余失败为 -1 */
    static String send(String url, Map<String, String> form, BaseViewModel<?> vm) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) body.append('&');
            String value = e.getValue() == null ? "" : e.getValue();
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        // Reset before connecting, so a failure before any status arrives reports -1 instead of an
        // earlier request's code.
        vm.errorCode = -1;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            // Connecting and reading each have 15 s. A timeout throws SocketTimeoutException,
            // which post reports through onError.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            // Integer division keeps only 200 to 299 as success. For example, 304 / 100 is 3 and
            // 500 / 100 is 5, and both are thrown with the status saved in errorCode.
            if (status / 100 != 2) {
                vm.errorCode = status;
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                // Reads in 4096-byte chunks until end of stream, then decodes the whole buffer as
                // UTF-8 at once. A multi-byte character split across two chunks therefore stays
                // intact.
                for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
                return buf.toString("UTF-8");
            }
        } finally {
            // Runs after success and after every throw, so the connection is always released.
            conn.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    T parse(String body) throws IOException {
        // A null from fastjson is turned into an IOException, which sends the request down the
        // onError path.
        T bean = (T) JSON.parseObject(body, resultClass());
        if (bean == null) {
            throw new IOException("empty reply");
        }
        return bean;
    }

    /** T：沿父类链找到 BaseViewModel<T> 的实参；类型变量取其上界 */
    Class<?> resultClass() {
        // Walks up from the runtime class to the class whose generic superclass is
        // BaseViewModel<...>. ProtocolConfigViewModel gives ProtocolConfig on the first step. A
        // type variable declared as T extends Foo gives Foo, and an argument such as List<X> gives
        // List. A subclass that extends the raw type gives Object.
        for (Class<?> c = getClass(); c != BaseViewModel.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == BaseViewModel.class) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof TypeVariable) {
                    arg = ((TypeVariable<?>) arg).getBounds()[0];
                }
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                return (Class<?>) arg;
            }
        }
        return Object.class;
    }

    /** 加上 pid、gid、tm 与 sign */
    public static HashMap<String, String> addCommonParams(Map<String, String> map) {
        // The caller's map is copied and left unchanged. The returned map holds every input entry
        // plus the four added fields.
        HashMap<String, String> params = new HashMap<>(map);
        params.put(PID, XHSDKConfig.getXhPid());
        params.put(GID, XHSDKConfig.getXhGid());
        // Seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
        params.put(TM, String.valueOf(System.currentTimeMillis() / 1000));
        // sign is computed last, over a map that already holds pid, gid and tm. Any field added
        // after this call is not covered by it.
        params.put(SIGN, encodeMd5Parameter(params, XHSDKConfig.getXhGameKey()));
        return params;
    }

    /** 签名：按参数名排序后拼成 name=value&name=value，末尾接 key，取 MD5 十六进制 */
    public static String encodeMd5Parameter(Map<String, String> map, String key) {
        StringBuilder sb = new StringBuilder();
        // Example: {b=2, a=1} with key k sorts to a=1&b=2 and hashes the text a=1&b=2k. A null
        // value is written as a=, and nothing is URL-encoded for signing.
        for (Map.Entry<String, String> e : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return encryptionMd5(sb.append(key).toString());
    }

    public static String encryptionMd5(String text) {
        return MD5.md5Hex(text);
    }
}
