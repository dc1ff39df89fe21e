/*
 * Wraps Universal Image Loader display calls and also downloads one image to a file on a
 * background thread. The display calls use options, and where given a size, that MILBitmap looks
 * up by the className passed at construction. A download runs FileUtil.download and then tries to
 * decode the saved file. Only a decodable file posts message 1 to mHandler, which calls the
 * registered OnAsyncDownloadImage.success(), so the listener must be set before any download can
 * finish.
 */
package com.zennovex.peng.utils.ImageLoader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zennovex.peng.utils.FileUtil;
import com.zennovex.peng.utils.ImageLoader.config.MILBitmap;

public class MainImageLoader extends ImageLoader implements Runnable {

	private MILBitmap milBitmap;
	private Context context;
	private String className;
	private String asyncurl;
	private String asyncImageDir;
	private String asyncImageName;
	private OnAsyncDownloadImage onAsyncDownloadImage;
	/**
	 * Built with no Looper argument, so it binds to the thread that constructs this object; that
	 * thread must have a Looper, and success() runs on it.
	 */
	public android.os.Handler mHandler = new android.os.Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1 :
					onAsyncDownloadImage.success();
					break;
			}
		};
	};
	public MainImageLoader(Context c, String className) {
		this.context = c;
		milBitmap = new MILBitmap(c);
		this.className = className;
	}
	
	public void setOnAsyncDownloadImage(OnAsyncDownloadImage listener){
		this.onAsyncDownloadImage = listener;
	}
	
	/**
	 * Passes the size configured for className as the target image size; both listeners are null,
	 * so the caller gets no callbacks.
	 */
	public void displayImage(String url, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(iv),
				milBitmap.getDisplayImageOption(className), milBitmap.getImageSize(className), null, null);
	}

	public void displayImageViewNosize(String uri, ImageView iv){
		ImageLoader.getInstance().displayImage(uri, iv,
				milBitmap.getDisplayImageOption(className));
	}
	
	/**
	 * Loads without any view, and all four callbacks are empty, so the loaded bitmap is never
	 * handed back to the caller.
	 */
	public void displayImage(String uri) {
		ImageLoader.getInstance().loadImage(uri,
				milBitmap.getDisplayImageOption(className), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
			}
			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			}
			
			@Override
			public void onLoadingCancelled(String s, View view) {
			}
        });
	}

	public interface OnAsyncDownloadImage{
		void success();
	}

	@Override
	public void run() {
		ImageLoaderDownload();
	}
	
	
	/**
	 * The fields are stored as well, so run() can later repeat this same download; the worker
	 * thread itself uses the final parameters.
	 */
	public void StartDownloadAsync(final String asyncUrl, final String asyncImageDir,
			final String asyncImageName) {
		this.asyncurl = asyncUrl;
		this.asyncImageDir = asyncImageDir;
		this.asyncImageName = asyncImageName;
		Thread mainThread = new Thread(new Runnable() {
			@Override
			public void run() {
				ImageLoaderDownload(asyncUrl, asyncImageDir, asyncImageName);
			}
		});
		mainThread.start();
	}
	private void ImageLoaderDownload() {
		ImageLoaderDownload(asyncurl, asyncImageDir, asyncImageName);
	}
	private void ImageLoaderDownload(String asyncurl, String asyncImageDir, String asyncImageName) {
		// A null url ends the download at once with no callback.
		if(asyncurl==null)
			return;
		try {
			FileUtil.download(asyncurl, asyncImageDir, asyncImageName);
			// The path is a plain concatenation, so the directory must end with a separator:
			// "dir/" + "a.png" gives "dir/a.png". A failed download or an undecodable file sends
			// nothing, and any exception is swallowed.
			Bitmap map = BitmapFactory.decodeFile(asyncImageDir + asyncImageName);
			if (map != null) {
				Message mes = new Message();
				mes.what = 1;
				mHandler.sendMessage(mes);
			}
		} catch (Exception e) {
		}
		
	}


}
