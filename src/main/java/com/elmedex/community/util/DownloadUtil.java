/*
 * Queues an APK download with the system DownloadManager into the app's external files directory.
 * It also registers a one-shot receiver that opens the installer when that download finishes.
 * Everything is tied to the application context.
 */
package com.elmedex.community.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

/**
 * 
 * 类名称：DownloadUtil   
 * 类描述：通过系统DownloadManager下载新版本安装包，下载完成后打开安装
 */
public class DownloadUtil {

	/**
	 * 下载新版本
	 * @param title 通知栏标题
	 * @param context
	 * @param url 安装包地址
	 * @param dirName 保存目录名
	 * @param fileName 保存文件名
	 */
	public static void updataVersion(String title, Context context, String url,
			String dirName, String fileName) {
		// The application context is used for the manager, the destination and the receiver, so
		// finishing the calling activity does not cut off the receiver.
		final Context appContext = context.getApplicationContext();
		final DownloadManager manager = (DownloadManager) appContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(url));
		request.setTitle(title);
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// 保存到应用自己的外部文件目录下
		request.setDestinationInExternalFilesDir(appContext, dirName, fileName);
		final long downloadId = manager.enqueue(request);

		// 下载完成后打开安装界面
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				// The completion broadcast arrives for every download, so only the one queued here
				// is handled.
				if (id != downloadId) {
					return;
				}
				// Unregistering on the first matching broadcast makes the receiver act once per
				// call.
				appContext.unregisterReceiver(this);
				Uri uri = manager.getUriForDownloadedFile(downloadId);
				// A null URI, as for a download that did not succeed, skips the install screen.
				if (uri != null) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(uri, "application/vnd.android.package-archive");
					// NEW_TASK is needed because the activity is started from a non-activity
					// context; the read grant lets the installer open the content URI.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					appContext.startActivity(install);
				}
			}
		};
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// API 33 added the flag argument that states whether the receiver is exported; older
		// versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			appContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			appContext.registerReceiver(receiver, filter);
		}
	}
}
