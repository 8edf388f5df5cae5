/*
 * Holds, as a process-wide singleton, the app's cache root and seven named subfolders beneath it.
 * initialize builds the instance from a Context: it picks the root with getDiskCacheDir, derives
 * each subfolder from that root and creates them through FileUtils.mkDirs. The static getters read
 * the fields of that instance, so they work only between initialize and release; outside that
 * window INSTANCE is null and they throw NullPointerException.
 */
package com.cyvario.library.utils;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * 全局文件目录
 *
 */
public final class StorageUtils {

    private static final String DIR_IMAGE = "images";
    private static final String DIR_LOG = "logs";
    private static final String DIR_FILE = "file";
    private static final String DIR_VIDEO = "video";
    private static final String DIR_MUSIC = "music";
    private static final String DIR_CACHE = "cache";
    /**
     * Folder names appended to the root; renaming one moves where callers write and leaves earlier
     * files behind in the old folder.
     */
    private static final String DIR_BLOCK_CANARY = "BlockCanary";
    // 全局APP目录实例
    private static StorageUtils INSTANCE;
    // APP缓存根目录
    private final File mRootDir;
    // APP存储子目录
    private final File mImageDir;
    private final File mLogDir;
    private final File mFileDir;
    private final File mVideoDir;
    private final File mMusicDir;
    private final File mCacheDir;
    private final File mBlockCanaryDir;
    /**
     * All paths are fixed here, so if the storage state changes later the fields keep pointing at
     * the root chosen at construction.
     */
    private StorageUtils(@NonNull Context context) {
        // getDiskCacheDir uses the app-specific external cache when external storage is mounted or
        // built in (not removable), and the internal cache otherwise; both belong to this app and
        // are deleted on uninstall.
        mRootDir = getDiskCacheDir(context);
        mImageDir = new File(mRootDir, DIR_IMAGE);
        mLogDir = new File(mRootDir, DIR_LOG);
        mFileDir = new File(mRootDir, DIR_FILE);
        mVideoDir = new File(mRootDir, DIR_VIDEO);
        mMusicDir = new File(mRootDir, DIR_MUSIC);
        mCacheDir = new File(mRootDir, DIR_CACHE);
        mBlockCanaryDir = new File(mRootDir, DIR_BLOCK_CANARY);
        mkDirs(mImageDir);
        mkDirs(mLogDir);
        mkDirs(mFileDir);
        mkDirs(mVideoDir);
        mkDirs(mMusicDir);
        mkDirs(mCacheDir);
        mkDirs(mBlockCanaryDir);
    }

    /**
     * 初始化全局APP目录实例
     *
     * @param context Context
     */
    public static void initialize(@NonNull Context context) {
        // Each call replaces any earlier instance and runs directory creation again, so calling it
        // again picks the root afresh.
        INSTANCE = new StorageUtils(context);
    }

    /**
     * 释放全局APP目录实例
     */
    public static void release() {
        INSTANCE = null;
    }

    /**
     * 返回图片存放目录
     *
     * @return File 图片存放目录
     */
    public static File getImageDir() {
        // Like the other getters, returns only the path; whether the folder exists depends on what
        // mkDirs did during initialize.
        return INSTANCE.mImageDir;
    }

    /**
     * 返回日志存放目录
     *
     * @return File 日志存放目录
     */
    public static File getLogDir() {
        return INSTANCE.mLogDir;
    }

    /**
     * 返回缓存存放目录
     *
     * @return File 缓存存放目录
     */
    public static File getCacheDir() {
        return INSTANCE.mCacheDir;
    }

    /**
     * 返回文件存放目录
     *
     * @return File 文件存放目录
     */
    public static File getFileDir() {
        return INSTANCE.mFileDir;
    }

    /**
     * 返回视频存放目录
     *
     * @return File 视频存放目录
     */
    public static File getVideoDir() {
        return INSTANCE.mVideoDir;
    }

    /**
     * 返回音乐存放目录
     *
     * @return File 音乐存放目录
     */
    public static File getMusicDir() {
        return INSTANCE.mMusicDir;
    }

    public static File getBlockCanaryDir() {
        return INSTANCE.mBlockCanaryDir;
    }

    /**
     * 建立文件夹
     *
     * @param dir 目标目录
     */
    private void mkDirs(@NonNull File dir) {
        FileUtils.mkDirs(dir);
    }

    /**
     * 获取SD卡缓存目录
     *
     * @param context 上下文
     * @return File SD卡缓存目录
     */
    public static File getDiskCacheDir(Context context) {
        //判断SD卡是否可用
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            //APP专用的外部存储缓存目录
            return context.getExternalCacheDir();
        } else {
            //APP专用的内部存储缓存目录
            return context.getCacheDir();
        }
    }
}
