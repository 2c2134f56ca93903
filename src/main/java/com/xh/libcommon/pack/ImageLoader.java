/*
 * Lazily creates one process-wide ImageLoader around a BitmapLoader. Load requests are forwarded
 * to it, and the bitmap is set on the target view when it arrives.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载入口，由 BitmapLoader 完成缓存与下载
 */
public class ImageLoader {
    public static ImageLoader instance;
    public BitmapLoader loader;

    public ImageLoader(Context context) {
        // Uses the application context, so the singleton does not hold on to the first caller's
        // Activity.
        loader = new BitmapLoader(context.getApplicationContext());
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Contexts passed on
     * later calls are ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public static ImageLoader with(Context context) {
        return getInstance(context);
    }

    /** 加载图片到 ImageView（下载失败时不改动） */
    public void load(String url, final ImageView imageView) {
        loader.display(url, new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, String url) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }
}
