/*
 * Wraps common system actions: opening the SMS editor or dialer for a number, copying text to the
 * clipboard, asking the media scanner to index a file, sharing text with an optional image, and
 * opening a media file to read its metadata. Each method is static and independent of the others.
 * sendSMS and call return quietly on a null activity or empty number, and show a toast instead of
 * starting an activity when no app can handle the intent.
 */
package com.cyvario.library.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvario.library.framework.BaseApplication;
import com.cyvario.library.utils.logger.Logger;

/*******************************************************************************
 * 系统工具类
 * 
 */
public class SystemHelper {

	/**
	 * 
	 * 跳到短信编辑页面
	 * @param activity
	 * @param phoneNumber
	 * @param smsBody
	 */
	
	public static void sendSMS(Activity activity,String phoneNumber,String smsBody) {
		if (activity == null) return;
		if(TextUtils.isEmpty(phoneNumber))return;
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
		if(!TextUtils.isEmpty(smsBody)){
			sendIntent.putExtra("sms_body", smsBody);
		}
		
		// resolveActivity returns null when no installed app handles smsto:, and starting the
		// intent then would throw ActivityNotFoundException.
		if(sendIntent.resolveActivity(activity.getPackageManager()) != null){
			activity.startActivity(sendIntent);
		}else{
			Toast.makeText(activity.getApplicationContext(), "功能暂时无法使用,您可能未安装短信app", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 跳到电话编辑页面
	 * @param activity
	 * @param phoneNumber
	 */
	public static void call(Activity activity,String phoneNumber) {
		if (activity == null) return;
		if(TextUtils.isEmpty(phoneNumber))return;
	
		Uri uri = Uri.parse("tel:"+phoneNumber);
		// ACTION_VIEW on a tel: URI opens the number in a dialer without placing the call.
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		if(it.resolveActivity(activity.getPackageManager()) != null){
			activity.startActivity(it);
		}else{
			Toast.makeText(activity.getApplicationContext(), "您未安装拨号软件，请安装后重试~", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 一个复制文字到粘贴板的静态方法,传text 复制文本
	 * 
	 * @param text
	 */
	@SuppressLint("NewApi")
	public static void copyText(String text) {
		Object clipboard = BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
		// Below API 11 the clipboard service is the older android.text.ClipboardManager; from API
		// 11 the android.content one takes a ClipData, here with an empty label.
		if (Build.VERSION_CODES.HONEYCOMB > android.os.Build.VERSION.SDK_INT) {
			((ClipboardManager) clipboard).setText(text);
		} else {
			// 新版的android 系统中复制
			ClipData clip = ClipData.newPlainText("", text);
			((android.content.ClipboardManager) clipboard).setPrimaryClip(clip);
		}
	}

	
	/**
     * 更新图库.
     * @param context
     * @param path
     */
    public static void updateGallery(final Context context, final String path) {
        // A null MIME-type array lets the scanner take the type from the file's extension; the
        // callback only logs the resulting content URI.
        MediaScannerConnection.scanFile(
            context,
            new String[] { path }, null,
            new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Logger.i("ExternalStorage", "Scanned " + path + ":");
                    Logger.i("ExternalStorage", "-> uri=" + uri);
                }
            });
    }
	
    /**
     * 分享某文本
     * @param context
     * @param text
     */
    public static final void share(Context context,String text){
    	SystemHelper.share(context, text,null);
    }
	
	/**
	 * 分享某内容
	 * @param context
	 * @param text
	 * @param imgUrl 本地图片
	 */
    public static final void share(Context context,String text,Uri imgUrl){
    	// Empty text returns early even when an image is given.
    	if(context == null || TextUtils.isEmpty(text)) return;
    	Intent intent=new Intent();
    	intent.setAction(Intent.ACTION_SEND);
    	if(imgUrl != null){
    		intent.putExtra(Intent.EXTRA_STREAM, imgUrl);
    	}
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // With an image the share is typed image/jpeg, so apps that only accept text/plain are not
        // offered.
        intent.setType(imgUrl != null ? "image/jpeg" : "text/plain");
        context.startActivity(intent);
    }
	
	/**
	 * 
	 * 获取媒体元数据
	 * @param filePath
	 * @return
	 * MediaMetadataRetriever
	 */

	public static MediaMetadataRetriever getMediaMetadataRetriever(String filePath){
    	MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    	try{
    		retriever.setDataSource(filePath);
    	}catch (Exception e) {
    		Toast.makeText(BaseApplication.getInstance().getApplicationContext(), "请确认应用的拍照或录音功能是否被禁用！", Toast.LENGTH_SHORT).show();
			Logger.e(e);
		}
    	
    	// The retriever is returned even when setDataSource failed, so the caller may get one with
    	// no source set; releasing it is up to the caller.
    	return retriever;
    } 
	
}
