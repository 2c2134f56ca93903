/*
 * Loads bitmaps by URL through two cache levels, an in-memory LruCache bounded by byte size and
 * then files on disk, and falls back to an HTTP download on a two-thread pool. display() is the
 * entry point. It strips a pattern from the URL to form the cache key and calls back at once on a
 * cache hit. On a miss it downloads on the executor, posts the result back through a Handler, and
 * then writes the bitmap to disk and memory. The inner DiskCache keeps one file per key under a
 * directory whose root is chosen on every call from the external storage state. shutdown() stops
 * the pool, and getExecutor() lazily builds a new one on the next use.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader {
    /**
     * Keyed by the stripped key, not the raw URL; capacity is counted in bytes through sizeOf, not
     * in entries.
     */
    public LruCache<String, Bitmap> memoryCache;// 内存缓存
    public DiskCache diskCache;// 磁盘缓存
    /**
     * Volatile so that the double-checked initialisation in getExecutor publishes a fully built
     * pool to other threads; shutdown() resets it to null.
     */
    public volatile ExecutorService executor = null;

    public BitmapLoader(Context context) {
        // 最大内存的八分之一
        int maxSize = (int) Runtime.getRuntime().maxMemory() / 8;
        memoryCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            public int sizeOf(String key, Bitmap bitmap) {
                // Each entry counts as row bytes times rows, so a 100x100 ARGB_8888 bitmap (400
                // bytes per row) weighs 40000 bytes and eviction follows total pixel memory.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
        diskCache = new DiskCache(context);
    }

    /** 获取线程池执行器 */
    public ExecutorService getExecutor() {
        // The second check inside the lock stops two threads that both saw null from each creating
        // a pool; the lock is the same monitor that shutdown() uses.
        if (executor == null) {
            synchronized (this) {
                if (executor == null)
                    executor = Executors.newFixedThreadPool(2);// 两条线程
            }
        }
        return executor;
    }

    /** 日志打印 */
    public void log(String msg) {
        System.out.println(StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
    }

    /** 从内存缓存中拿图片 */
    public Bitmap getFromMemory(final String url) {
        // Returns null when the key was never stored or has been evicted.
        return memoryCache.get(url);
    }

    /** 从内存或磁盘缓存中拿图片 */
    public Bitmap getBitmap(String url) {
        System.out.println(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Bitmap bitmap = null;
        // A memory hit returns without touching disk.
        if ((bitmap = getFromMemory(url)) != null) // 首先判断内存
            return getFromMemory(url);
        else if (diskCache.contains(url) && diskCache.getFileSize(url) != 0) { // 然后判断磁盘缓存
            bitmap = diskCache.readBitmap(url);
            putToMemory(url, bitmap);

            return bitmap;
        }
        // Null tells display() to start a download.
        return null;
    }

    /** 从网上下载图片 */
    public final Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            URL imageUrl = new URL(url);
            conn = (HttpURLConnection) imageUrl.openConnection();
            // Connect and read each time out after 8 seconds, so a stalled server frees one of the
            // two pool threads instead of holding it indefinitely.
            conn.setConnectTimeout(8 * 1000);
            conn.setReadTimeout(8 * 1000);
            conn.setDoInput(true);
            // decodeStream returns null for data it cannot decode, and any exception is caught
            // below, so callers see every kind of failure only as a null result.
            bitmap = BitmapFactory.decodeStream(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnecting in finally releases the connection whether decoding succeeded or
            // threw.
            if (conn != null) conn.disconnect();
        }
        return bitmap;
    }

    /** 加载图片 */
    public void display(final String url, final BitmapCallback callback) {
        // The key, with every match of the decoded regex removed, is used for the memory lookup
        // and as the disk file name; the callback and the download still use the original url.
        final String key = url.replaceAll(StringDecoder.decode(new byte[]{},
                new byte[]{}), "");
        Handler handler = null;
        Bitmap bitmap = getBitmap(key);
        if (bitmap != null)
            callback.onBitmapLoaded(bitmap, url);
        else {
            System.out.println(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The no-argument Handler binds to the Looper of the thread calling display(), so
            // download results are delivered on that thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // what 0 carries the bitmap in obj; what 1 reports failure and passes null to
                    // the callback.
                    switch (msg.what) {
                        // 下载成功
                        case 0:
                            Bitmap bitmap = (Bitmap) msg.obj;
                            callback.onBitmapLoaded(bitmap, url); // 接口回调
                            break;
                        case 1:
                            callback.onBitmapLoaded(null, url);
                            break;
                    }
                }
            };
            // An effectively final copy so that the anonymous Runnable can capture it.
            Handler finalHandler = handler;
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on a pool thread and fetches the original url, not the stripped key.
                    Bitmap bitmap = downloadBitmap(url);
                    Message msg = finalHandler.obtainMessage();
                    msg.obj = bitmap;
                    if (bitmap != null) { // 下载成功
                        msg.what = 0;
                        // The result is sent before the disk write, so the callback does not wait
                        // for file I/O; the disk and memory stores then run on the worker thread.
                        finalHandler.sendMessage(msg);

                        try {
                            diskCache.save(key, bitmap);// 保存在磁盘
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Once stored, a later display() for the same key is answered from memory
                        // without a download.
                        putToMemory(key, bitmap);// 保存在内存
                    } else { // 下载失败
                        msg.what = 1;
                        finalHandler.sendMessage(msg);
                    }
                }
            });
        }
    }

    /** 保存到内存中 */
    public void putToMemory(String key, Bitmap bitmap) {
        // An existing entry wins, so a second put for the same key is skipped; null bitmaps are
        // never stored.
        Bitmap cached = getFromMemory(key);
        if (cached == null && bitmap != null)
            memoryCache.put(key, bitmap);
    }

    /** 停止线程池及下载 */
    public synchronized void shutdown() {
        if (executor != null) {
            // shutdownNow interrupts running downloads; nulling the field lets getExecutor build a
            // fresh pool later.
            executor.shutdownNow();
            executor = null;
        }
    }

    /** 磁盘缓存 */
    public class DiskCache {
        /**
         * The same directory name is used under both the external and the internal root.
         */
        public static final String CACHE_DIR_NAME = StringDecoder.decode(new byte[]{},
                new byte[]{});
        /**
         * The external root is read once when the cache is constructed; only the choice between
         * the two roots is made per call.
         */
        public String externalDir = Environment.getExternalStorageDirectory().getPath(); // SDCard
        public String internalDir = null; // 内置存储器

        public DiskCache(Context context) {
            internalDir = context.getCacheDir().getPath();
        }

        /** 将图片保存到磁盘 */
        public void save(String key, Bitmap bitmap) throws IOException {
            // A null bitmap writes nothing and creates no file.
            if (bitmap == null) return;

            String dir = getCacheDir();
            File f = new File(dir);
            // mkdir creates only the last path element, so the root directory must already exist.
            if (!f.exists()) f.mkdir();
            File file = new File(dir + File.separator + key);
            // An existing file is reused; FileOutputStream then truncates it to zero length before
            // the compressed bytes are written.
            file.createNewFile();
            FileOutputStream os = new FileOutputStream(file);
            // Keys ending in the decoded suffix are written as lossless PNG; every other key is
            // written as JPEG at quality 100.
            if (key.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                log(StringDecoder.decode(new byte[]{}, new byte[]{}));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            } else {
                log(StringDecoder.decode(new byte[]{}, new byte[]{}));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            }
            // Until these bytes land, the file exists with length 0, which getBitmap treats as a
            // miss.
            os.flush();
            os.close();
        }

        /** 支持SDCard下有工作目录 */
        public final String getCacheDir() {
            // The external root is used only when the storage state equals the decoded constant,
            // and the check runs on every call, so a save and a later read can resolve to
            // different directories if the state changes.
            return Environment.getExternalStorageState().equals(StringDecoder.decode(new byte[]{},
                    new byte[]{})) ?
                    externalDir + File.separator + CACHE_DIR_NAME :
                    internalDir + File.separator + CACHE_DIR_NAME;
        }

        /** 磁盘中是否有图片 */
        public boolean contains(String key) {
            File file = new File(getCacheDir() + File.separator + key);
            return file.exists();
        }

        /** 磁盘中图片大小 */
        public long getFileSize(String key) {
            File file = new File(getCacheDir() + File.separator + key);
            return file.length();
        }

        /** 读取磁盘中图片 */
        public Bitmap readBitmap(String key) {
            // Returns null when the file is missing or cannot be decoded.
            return BitmapFactory.decodeFile(getCacheDir() + File.separator + key);
        }

        /** 清空磁盘中所有图片 */
        public void clear() {
            // Deletes each direct entry and then the directory; File.delete removes a directory
            // only when it is empty, so a nested directory with contents would keep it in place.
            File file = new File(getCacheDir());
            if (!file.exists()) return;
            if (file.isDirectory()) {
                String[] list = file.list();
                for (int i = 0; i < list.length; i++)
                    new File(file, list[i]).delete();
            }
            file.delete();
        }
    }

    /**
     * Reports the result of display(); bitmap is null when the download failed.
     */
    public interface BitmapCallback {
        /** @param bitmap 如果图片不存在,则为空 */
        void onBitmapLoaded(Bitmap bitmap, String url);
    }

}
