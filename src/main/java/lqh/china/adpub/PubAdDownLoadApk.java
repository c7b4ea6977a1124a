/*
 * Queues a download of the address given at construction with the system DownloadManager and saves
 * the file in the public Download folder. of_run does the whole job and returns the id that
 * enqueue gives back.
 */
package lqh.china.adpub;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 用系统的 DownloadManager 下载推广的APK，保存到公共的 Download 目录。
 */
public class PubAdDownLoadApk
{
	Activity activity;
	String is_address;
	
	public PubAdDownLoadApk(Activity act, String address)
	{
		activity = act;
		is_address = address;
	}
	
	public long of_run(){
		Uri uri = Uri.parse(is_address);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		return dm.enqueue(request);
	}
}
