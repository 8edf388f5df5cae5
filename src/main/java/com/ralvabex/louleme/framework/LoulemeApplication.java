/*
 * Sets up the app process: onCreate initialises permissions, image loading, logging, leak
 * detection, the map and speech libraries, then reloads the cached config and user from
 * AES-encrypted files. The instance then acts as the in-memory store for both; setAppConfig and
 * setUser replace the memory copy and rewrite the file, while the getters only read memory. Other
 * code reaches it through getInstance and getRefWatcher.
 */
package com.ralvabex.louleme.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.ralvabex.louleme.entity.AppConfigEntity;
import com.ralvabex.louleme.entity.UserEntity;
import com.ralvabex.louleme.utils.database.DataBaseApplication;
import com.cyvario.library.helper.IOHelper;
import com.cyvario.library.utils.StorageUtils;
import com.cyvario.library.utils.logger.Logger;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.iflytek.cloud.SpeechUtility;
import com.karumi.dexter.Dexter;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.io.File;

public class LoulemeApplication extends DataBaseApplication {
    /**
     * Static lock guarding mUser, so a setUser on one thread and a getCurrentUser on another see a
     * complete reference; mAppConfig is not guarded by it.
     */
    private static final Object lock = new Object();
    private static final String LOG_TAG = "Louleme";
    /**
     * 应用配置文件
     */
    private static final String FILE_CACHE_APPCONFIG = "FILE_CACHE_APPCONFIG";
    /**
     * 用户信息文件
     */
    private static final String FILE_CACHE_USER = "FILE_CACHE_USER";
    /**
     * 内存检测工具
     */
    private RefWatcher mRefWatcher;
    /**
     * 缓存的配置文件
     */
    private AppConfigEntity mAppConfig;
    /**
     * 缓存的用户信息
     */
    private UserEntity mUser;

    @Override
    public void onCreate() {
        super.onCreate();
        Dexter.initialize(this);
        initializeFresco();
        Logger.initialize(LOG_TAG)
                .logLevel(0)
                .methodCount(1)
                .hideThreadInfo();
        mRefWatcher = installLeakCanary();
        SDKInitializer.initialize(this);
        SpeechUtility.createUtility(this, "appid=IFLYTEK_APP_ID");
        // readCache runs last, after all libraries are initialised; any getCurrentUser call made
        // before this point sees null.
        readCache();
    }

    /**
     * A missing file or a null result from decryption leaves the field unchanged, so the getters
     * return null on a fresh install.
     */
    private void readCache() {
        File configFile = new File(StorageUtils.getCacheDir(), FILE_CACHE_APPCONFIG);
        if (configFile != null && configFile.exists()) {
            AppConfigEntity appConfig = IOHelper.readObjectWithAES(configFile, AppConfigEntity.class);
            if (appConfig != null) {
                mAppConfig = appConfig;
            }
        }
        File userFile = new File(StorageUtils.getCacheDir(), FILE_CACHE_USER);
        if (userFile != null && userFile.exists()) {
            UserEntity userEntity = IOHelper.readObjectWithAES(userFile, UserEntity.class);
            if (userEntity != null) {
                mUser = userEntity;
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes split into secondary dex
        // files can load during application startup.
        MultiDex.install(this);
    }

    private RefWatcher installLeakCanary() {
        // With RELEASE set to true this returns RefWatcher.DISABLED, so getRefWatcher callers can
        // call watch without a null check and the call does nothing.
        if (AppConfig.RELEASE) {
            return RefWatcher.DISABLED;
        } else {
            return LeakCanary.install(this);
        }
    }

    public static RefWatcher getRefWatcher() {
        return getInstance().mRefWatcher;
    }

    private void initializeFresco() {
        // Disk cache in FPCache under the app cache dir, capped at 80 MB normally, 20 MB when disk
        // space is low and 8 MB when very low.
        DiskCacheConfig diskConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryName("FPCache")
                .setBaseDirectoryPath(StorageUtils.getCacheDir())
                .setMaxCacheSize(80 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(20 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(8 * ByteConstants.MB)
                .build();
        ImagePipelineConfig imageConfig = ImagePipelineConfig.newBuilder(this)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setMainDiskCacheConfig(diskConfig)
                .build();
        Fresco.initialize(this, imageConfig);
    }

    /**
     * 保存配置文件配置信息到本地和内存
     *
     * @param appConfig 配置信息
     * @see AppConfigEntity
     */
    public void setAppConfig(AppConfigEntity appConfig) {
        // Memory is updated before the file, so if the write fails the new value is still visible
        // until the process restarts.
        mAppConfig = appConfig;
        IOHelper.writeObjectWithAES(new File(StorageUtils.getCacheDir(), FILE_CACHE_APPCONFIG), appConfig);
    }

    /**
     * 获取配置文件内存数据
     *
     * @return 配置文件数据
     * @see AppConfigEntity
     */
    public AppConfigEntity getAppConfig() {
        return mAppConfig;
    }

    /**
     * 保存用户信息用户信息到本地和内存
     *
     * @param user 用户信息
     * @see UserEntity
     */
    public void setUser(UserEntity user) {
        // Only the reference swap holds the lock; the file write runs after it on the calling
        // thread.
        synchronized (lock) {
            mUser = user;
        }
        IOHelper.writeObjectWithAES(new File(StorageUtils.getCacheDir(), FILE_CACHE_USER), user);
    }

    /**
     * 获取用户信息内存数据
     *
     * @return 用户数据
     * @see UserEntity
     */
    public UserEntity getCurrentUser() {
        synchronized (lock) {
            return mUser;
        }
    }

    public static LoulemeApplication getInstance() {
        // Casts the inherited INSTANCE; this works only while this class is the process's
        // application class.
        return (LoulemeApplication) INSTANCE;
    }
}
