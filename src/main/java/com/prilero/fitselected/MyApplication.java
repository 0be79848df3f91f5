/*
 * Sets up process-wide state once at startup: the application puts itself in the static instance
 * field, prepares AppStorage, and points both the NetClient HTTP cache and the image loader's disk
 * cache at the same storage cache directory. Other code reaches the storage through
 * instance.storage, so it is only usable after onCreate has run.
 */
package com.prilero.fitselected;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.prilero.fitselected.util.AppStorage;
import com.lanbezo.lc.ScreenAdapter;
import com.lanbezo.yogadaren.R;
import com.wukongtv.net.NetClient;

import java.io.File;

public class MyApplication extends Application {

    public static MyApplication instance;
    public AppStorage storage;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        storage = new AppStorage(getApplicationContext());
        // init runs before getCacheDirectory so the directory is ready before NetClient and the
        // disk cache are given it.
        storage.init();
        File cacheDir = storage.getCacheDirectory();

        NetClient.getInstance().setCacheDir(cacheDir);
        NetClient.getInstance().setUserAgent("jspt/" + getString(R.string.type));

        // Three download threads serve the newest requests first (LIFO), with a 5 s connect
        // timeout and a 30 s read timeout. The memory cache is a 1 MB (1048576-byte) LRU cache,
        // disk files get MD5-based names, and the disk cache has no size limit.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(3)
                .threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new BaseImageDownloader(this, 5000, 30000))
                .memoryCache(new LruMemoryCache(1048576))
                .memoryCacheSize(1048576).diskCache(new UnlimitedDiskCache(cacheDir))
                .build());

        ScreenAdapter.init(this);
    }
}
