/*
 * Collects crash reports for the SDK, writes them as text files into the device's public Downloads
 * area, and posts them to a fixed server endpoint. setUpCrashHandler installs a process-wide
 * handler that turns a throwable into a report with buildCrashInfo and saves it, through
 * MediaStore on Android 10 and later or a plain file below that, then scans for saved reports with
 * uploadCrashLogs. Each report found is read on the calling thread and posted from a three-thread
 * pool as sorted form parameters that also carry the pid, gid, mid and p_mid identifiers. A file
 * is deleted only after a successful upload, so failed reports stay on disk for the next scan.
 * initializeExecutorService must run before any scan finds a file, because the upload step submits
 * to that pool.
 */
package com.xh.libcommon.tools;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.xh.libcommon.pack.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashInfoCollector {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Each identifier field is only a cache: its getter overwrites it on every call, so a value
     * given to its setter lasts only until the next get.
     */
    private String pid;
    private String gid;
    private String mid;
    private String p_mid;

    /**
     * Prefers the value from XHSDKConfig and falls back to ChannelConfig only when that value is
     * null or empty per TextUtils.isEmpty; the other three getters follow the same rule.
     */
    public String getPid() {
        if (!TextUtils.isEmpty(XHSDKConfig.getXhPid())){
            pid = XHSDKConfig.getXhPid();
        }else {
            pid = ChannelConfig.getXhPid();
        }
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }


    public String getGid() {
        if (!TextUtils.isEmpty(XHSDKConfig.getXhGid())){
            gid = XHSDKConfig.getXhGid();
        }else {
            gid = ChannelConfig.getXhGid();
        }
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }


    public String getMid() {
        if (!TextUtils.isEmpty(XHSDKConfig.getXhMid())){
            mid = XHSDKConfig.getXhMid();
        }else {
            mid = ChannelConfig.getXhMid();
        }
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }


    public String getP_mid() {
        if (!TextUtils.isEmpty(XHSDKConfig.getXhPMid())){
            p_mid = XHSDKConfig.getXhPMid();
        }else {
            p_mid = ChannelConfig.getXhPMid();
        }
        return p_mid;
    }

    public void setP_mid(String p_mid) {
        this.p_mid = p_mid;
    }


    /**
     * Endpoint every report is posted to; a malformed value makes new URL throw
     * MalformedURLException, an IOException, so the upload only logs and returns false.
     */
    private static final String SERVER_URL = StringDecoder.decode(new byte[]{}, new byte[]{});


    // ExecutorService 用于管理线程池
    private ExecutorService executorService;


    /**
     * Holds the shared instance created by getInstance; the public constructor can still make
     * separate instances that do not share it.
     */
    private static CrashInfoCollector instance;
    private Context context;

    // 单例模式
    public static synchronized CrashInfoCollector getInstance(Context context) {
        if (instance == null) {
            // Stores the application context rather than the caller's, and once instance exists
            // later calls ignore their context argument.
            instance = new CrashInfoCollector(context.getApplicationContext());
        }
        return instance;
    }

    // 构造函数
    public CrashInfoCollector(Context context) {
        // The context is used only for the ContentResolver in the MediaStore save path.
        this.context = context;
    }

    // 初始化 ExecutorService
    public void initializeExecutorService() {
        // 创建一个固定大小的线程池
        executorService = Executors.newFixedThreadPool(3);
    }


    // 将崩溃信息保存到下载文件夹
    public void saveCrashInfoToDownloadFolder(String crashInfo) {
        // One timestamp names the file in both paths, so two crashes formatted to the same
        // timestamp map to the same file name.
        String timestamp = getCurrentTimestamp();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+兼容处理
            saveCrashInfoToDownloadFolderMediaStore(crashInfo, timestamp);
        } else {
            saveCrashInfoToDownloadFolderLegacy(crashInfo, timestamp);
        }
    }

    // Android Q及以上版本使用MediaStore
    private void saveCrashInfoToDownloadFolderMediaStore(String crashInfo, String timestamp) {
        // Three decoded keys describe the new Downloads entry: a name built from a decoded prefix,
        // the timestamp and a decoded suffix, a second decoded value, and the Downloads directory
        // constant.
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + timestamp + StringDecoder.decode(new byte[]{}, new byte[]{}));
        contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Environment.DIRECTORY_DOWNLOADS);

        Uri uri = null;
        OutputStream outputStream = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // insert can return null, in which case nothing is written and only the final
                // debug log runs.
                uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
            }
            if (uri != null) {
                outputStream = context.getContentResolver().openOutputStream(uri);
                if (outputStream != null) {
                    // getBytes() uses the platform default charset, and the whole report goes out
                    // in a single write.
                    outputStream.write(crashInfo.getBytes());
                    outputStream.flush();
                }
            }
        } catch (IOException e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                }
            }
        }
        // Logged whether or not the write succeeded, since failures above are only logged.
        Log.d(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    // 低于 Android Q 的版本
    private void saveCrashInfoToDownloadFolderLegacy(String crashInfo, String timestamp) {
        // Uses the same name pattern as the MediaStore path, resolved directly under the public
        // Downloads directory through the File API.
        File downloadFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), StringDecoder.decode(new byte[]{}, new byte[]{}) + timestamp + StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Append mode: an existing file with the same name gets the new report added to its end
        // instead of being replaced.
        try (FileOutputStream fos = new FileOutputStream(downloadFolder, true)) {
            fos.write(crashInfo.getBytes());
        } catch (IOException e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
        Log.d(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + downloadFolder.getAbsolutePath());
    }

    // 捕获未捕获的异常
    public void setUpCrashHandler() {
        // 捕获未捕获的异常并保存崩溃信息
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // Runs on the crashing thread: builds and saves the report, then starts a scan whose
            // uploads are submitted to the pool before System.exit(1) ends the process.
            String crashInfo = buildCrashInfo(throwable);
            saveCrashInfoToDownloadFolder(crashInfo);
            uploadCrashLogs();
            // 终止应用程序
            System.exit(1);
        });

        // 扫描并上传已有的崩溃日志
        uploadCrashLogs();
    }

    // 构建崩溃信息
    public String buildCrashInfo(Throwable throwable) {
        // printStackTrace fills stringWriter with the full trace, causes included, which is
        // appended as the last section.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);

        StringBuilder crashInfo = new StringBuilder();
        crashInfo.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        crashInfo.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getCurrentTime()).append("\n");
        crashInfo.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getHardwareInfo()).append("\n");
        // When getAppInfo returns null this whole section, SDK version included, becomes an empty
        // string.
        crashInfo.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(AppUtils.getAppInfo()==null?"": AppUtils.getAppInfo().toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) +  XHSDKConfig.SDK_VERSION).append("\n\n");
        crashInfo.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getAndroidVersion()).append("\n");
        // A throwable without a message adds the text "null", because StringBuilder.append(String)
        // writes that for a null argument.
        crashInfo.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(throwable.getMessage()).append("\n");
        crashInfo.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(stringWriter.toString());
        crashInfo.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return crashInfo.toString();
    }

    // 获取当前时间
    private String getCurrentTime() {
        // A new SimpleDateFormat per call avoids sharing one across threads, since that class is
        // not thread-safe; getCurrentTimestamp below uses its own decoded pattern for file names.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());
        return sdf.format(new Date());
    }

    // 获取硬件信息
    private String getHardwareInfo() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + Build.BRAND + StringDecoder.decode(new byte[]{}, new byte[]{}) + Build.MODEL + StringDecoder.decode(new byte[]{}, new byte[]{}) + Build.MANUFACTURER;
    }

    // 获取 Android 版本和 SDK 版本
    private String getAndroidVersion() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + Build.VERSION.RELEASE + StringDecoder.decode(new byte[]{}, new byte[]{}) + Build.VERSION.SDK_INT + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    // 获取当前时间戳
    private String getCurrentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());
        return sdf.format(new Date());
    }

    // 上传崩溃日志
    public void uploadCrashLogs() {
        // Lists the public Downloads directory with the File API, keeping names that start with a
        // decoded prefix; listFiles returns null when the directory is missing or cannot be read.
        File downloadFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        // 获取下载文件夹中按前缀匹配的崩溃日志文件
        File[] files = downloadFolder.listFiles((dir, name) -> name.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})));

        // A null listing means no work; an empty array simply skips the loop.
        if (files != null) {
            for (File file : files) {
                try {
                    // 读取文件内容
                    String fileContent = readFileContent(file);

                    // 在后台线程中上传日志到服务器
                    uploadFileToServerAsync(fileContent, file);
                } catch (IOException e) {
                    // A file that cannot be read is logged and left in place for the next scan.
                    Log.e(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + file.getName(), e);
                }
                // 上传后等待适当的时间再处理下一个文件
                try {
                    // Blocks the calling thread one second per file, even after a read failure, so
                    // a scan of five files takes about five seconds to return; an interrupt is
                    // logged and the loop goes on.
                    Thread.sleep(1000); // 1秒延迟
                } catch (InterruptedException e) {
                    Log.e(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                }
            }
        }
    }

    // 读取文件内容
    private String readFileContent(File file) throws IOException {
        // Rebuilds the text line by line, so every line, the last included, ends in "\n" whatever
        // endings the file used; an empty file yields "".
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append("\n");
            }
        }
        return content.toString();
    }

    // 异步上传文件到服务器
    private void uploadFileToServerAsync(String fileContent, File file) {
        // The upload runs on a pool thread; the file is deleted only when uploadFileToServer
        // returns true, and the result of delete is ignored.
        executorService.submit(() -> {
            // 尝试上传日志到服务器
            if (uploadFileToServer(fileContent)) {
                Log.d(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // 上传成功后删除文件
                file.delete();
            } else {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        });
    }

    // 上传文件到服务器
    private boolean uploadFileToServer(String fileContent) {
        // Returns true only when the HTTP status is 200 and the body parses as a JSON object whose
        // decoded code field is the integer 200; every other outcome, network errors included,
        // returns false.
        HttpURLConnection connection = null;

        try {
            URL url = new URL(SERVER_URL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            connection.setDoOutput(true);
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getPid());
            maps.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getGid());
            maps.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getP_mid());
            maps.put(StringDecoder.decode(new byte[]{}, new byte[]{}),  XHSDKConfig.SDK_VERSION);
            maps.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getMid());
            // Only the report text is URL-encoded, with a decoded charset name; the identifier
            // values go into the body as they are.
            maps.put(StringDecoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(fileContent.toString(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            // getDatasUrl sorts the keys, so the body lists parameters in the same order on every
            // call.
            String data = getDatasUrl(maps);
            Log.d(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + data);

            try (OutputStream os = connection.getOutputStream()) {
                // The body bytes use a decoded charset name; an unsupported name throws
                // UnsupportedEncodingException, an IOException caught below.
                byte[] input = data.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
                os.write(input, 0, input.length);
            }
            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();

            Log.d(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + responseCode);
            Log.d(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + responseMessage);
            // Non-200 statuses return before the body is read; the finally block still
            // disconnects.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + responseCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + responseMessage);
                return false;
            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                StringBuilder response = new StringBuilder();
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                // 输出服务器返回的响应
                Log.d(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + response.toString());
                               // 尝试将 String 转换为 JSONObject
                    try {
                        // getInt throws JSONException when the key is missing or its value cannot
                        // be read as an int, so those cases return false, as does a body that is
                        // not a JSON object.
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        // 检查返回码是否为 200
                        return jsonObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 200;
                    } catch (JSONException e) {
                        // 如果 JSON 解析失败，返回 false
                        return false;
                    }
            }

        }catch (ConnectException | SocketTimeoutException e) {
            // 网络连接问题
            Log.e(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }catch (IOException e) {
            // Placed after the ConnectException and SocketTimeoutException catch, which Java
            // requires because both are IOException subclasses; any other I/O failure lands here.
            Log.e(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        } finally {
            if (connection != null) {
                // Runs on every exit path, including the early returns above.
                connection.disconnect();
            }
        }
        return false;
    }



    /**
     * 将参数根据key进行升序排列后拼接
     */
    public static String getDatasUrl(HashMap<String, String> map) {

        // 遍历集合，将key添加到列表
        Set<String> set = map.keySet();
        // Copies the keys into a list sorted by String natural order, which is case-sensitive:
        // keys "b", "A", "a" come out as "A", "a", "b".
        List<String> list = new ArrayList<String>(set);
        Collections.sort(list);

        StringBuilder builder = new StringBuilder();
        // map.size() equals the list size, since both come from the same key set.
        for (int i = 0; i < map.size(); i++) {
            String key = list.get(i);
            Object val = map.get(list.get(i));
            // Null values are skipped, so a null identifier drops its key entirely; each kept pair
            // is written as key, a decoded separator, value and a second decoded separator, so a
            // non-empty result ends with that second separator.
            if(null != val){
                builder.append(key).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(val).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return  builder.toString();
    }


}
