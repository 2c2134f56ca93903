/*
 * A WebView subclass that applies a fixed set of settings when it is built, offers a static helper
 * that empties the app cache directory and deletes two databases, and lets callers move drawing
 * onto a software layer. Every constructor calls initSettings, and the one-argument constructor
 * also sets the tag to WebView.class. onDraw reads hardwareAccelerationEnabled, which
 * setEnableHardwareAccelerated changes. Several settings are applied through ReflectUtil calls
 * whose method names come from StringDecoder.decode.
 */
package com.xh.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.xh.libcommon.pack.ReflectUtil;
import com.xh.libcommon.pack.StringDecoder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;

public class WebViewBase extends WebView {
    /**
     * When false, onDraw switches this view to a software layer the first time it draws on a
     * hardware-accelerated canvas.
     */
    public boolean hardwareAccelerationEnabled = true;

    public WebViewBase(Context context) {
        super(context);
        setTag(WebView.class);
        initSettings();
    }

    public WebViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public static void clearCache(Context context) {
        // A saveDay of 0 puts the cutoff at the current time, so every file modified before this
        // call is deleted, including subdirectories once they are empty.
        deleteOldFiles(context.getCacheDir(), 0);
        System.out.println(StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getCacheDir());
        context.deleteDatabase(StringDecoder.decode(new byte[]{}, new byte[]{}));
        context.deleteDatabase(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Walks the tree depth first and returns how many files and directories were actually deleted;
     * a null path, a non-directory or an empty directory gives 0. For example, saveDay 3 sets the
     * cutoff at now minus 3 × 86,400,000 = 259,200,000 ms.
     */
    public static int deleteOldFiles(File dir, int saveDay) {
        int deletedFiles = 0;// 删除的文件数量
        if (dir == null || !dir.isDirectory()) {
            return deletedFiles;
        }

        File[] children = dir.listFiles();

        if (children == null || children.length == 0) {
            return deletedFiles;
        }

        try {
            long today = new Date().getTime();

            for (File child : children) {
                // Recursing before this child's own delete check empties a directory first,
                // because File.delete fails on a non-empty directory and such a failure is not
                // counted.
                if (child.isDirectory()) {
                    // 递归删除目录中的子目录下
                    deletedFiles += deleteOldFiles(child, saveDay);
                }
                // saveDay is widened to long before multiplying, so 30 days gives 2,592,000,000 ms
                // without overflowing int.
                if (child.lastModified() < today - (saveDay * (long) (1000 * 60 * 60 * 24))) {
                    if (child.delete()) {
                        deletedFiles += 1;
                    }
                }
            }
        } catch (Exception exception) {
            // An exception ends the loop early and the count reached so far is still returned.
            exception.printStackTrace();
        }

        return deletedFiles;
    }

    private String getAppCachePath() {
        Context context = getContext().getApplicationContext();
        File cacheDir = context.getCacheDir();
        return cacheDir.getAbsolutePath();
    }

    /**
     * getDir with mode 0 (private) creates the named directory under the app's data folder if it
     * does not exist yet.
     */
    private String getDataBasePath() {
        Context context = getContext().getApplicationContext();
        String dir = StringDecoder.decode(new byte[]{}, new byte[]{});
        return context.getDir(dir, 0).getPath();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The switch happens at draw time because only the canvas tells whether drawing is
        // hardware accelerated.
        if (!hardwareAccelerationEnabled) {
            useSoftwareLayer(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Enabling resets the layer type to NONE at once. Disabling only flips the flag, and the
     * software layer is applied at the next onDraw. Passing the current value does nothing.
     */
    public void setEnableHardwareAccelerated(boolean enable) {
        if (hardwareAccelerationEnabled != enable) {
            hardwareAccelerationEnabled = enable;
            if (enable) {
                setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    public final void useSoftwareLayer(Canvas canvas) {
        if (canvas.isHardwareAccelerated()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public final void initSettings() {
        // A scale of 0 leaves the initial zoom to the WebView default.
        setInitialScale(0);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // Requests focus so the page can take keyboard input as soon as it is shown.
        requestFocusFromTouch();
        requestFocus();
        setFocusable(true);// 可以获取焦点
        WebSettings webSettings = this.getSettings();
        String encoding = StringDecoder.decode(new byte[]{}, new byte[]{});
        webSettings.setDefaultTextEncodingName(encoding);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置弹出新窗口
        webSettings.setNeedInitialFocus(true); // 设置是否需要初始焦点
        webSettings.setSaveFormData(false); // 设置保存表单信息
        webSettings.setSavePassword(false); // 不保存密码
        ReflectUtil.invokeMethod(webSettings, StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{true});
        webSettings.setBuiltInZoomControls(false); // 是否启用页面的内置缩放机制，默认值为false
        webSettings.setSupportZoom(true); // 设置支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setJavaScriptEnabled(true); // 设置js可用
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存方式
        webSettings.setAllowFileAccess(true); // 允许访问文件
        ReflectUtil.invokeMethod(webSettings, StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{true});
        ReflectUtil.invokeMethod(webSettings, StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{true});
        // Calling getDataBasePath here also creates that directory through getDir.
        ReflectUtil.invokeMethod(webSettings, StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{getDataBasePath()});
        ReflectUtil.invokeMethod(webSettings, StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{8388608L});
        ReflectUtil.invokeMethod(webSettings, StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{true});
        ReflectUtil.invokeMethod(webSettings, StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{getAppCachePath()});
        // 获得焦点时通过反射修改 WebView 的一个内部字段
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On every focus gain, a declared float field of WebView named by
                // StringDecoder.decode is set to 1.0f on this view. Any reflective failure, such
                // as the field being absent on this platform version, is silently ignored.
                if (hasFocus) {
                    try {
                        String fieldName = StringDecoder.decode(new byte[]{}, new byte[]{});
                        Field field = WebView.class.getDeclaredField(fieldName);
                        field.setAccessible(true);
                        field.setFloat(view, 1.0f);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }
}
