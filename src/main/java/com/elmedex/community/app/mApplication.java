/*
 * Application subclass that runs once per process before any screen. onCreate stores itself in the
 * static instance, then starts the shared image loader, the Baidu map SDK and JPush. Screens reach
 * the loader and display options through getInstance. The preference holder is built lazily on
 * first request.
 */
package com.elmedex.community.app;

import android.app.Application;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.elmedex.community.base.BaseSharePreference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 1.放置一些全局变量
 * 2.加载BaseSharePreference()
 */
public class mApplication extends Application {
	private BaseSharePreference mBaseSharePreference;

	/**
	 * The loader is a process-wide singleton; it must be initialised in onCreate before any
	 * display call uses it.
	 */
	private ImageLoader imageloader = ImageLoader.getInstance();
	private static mApplication instance;
	/**
	 * Caches images in memory and on disk; RGB_565 stores 2 bytes per pixel instead of the 4 of
	 * ARGB_8888, halving bitmap memory with no alpha channel.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	@Override
	public void onCreate() {
		super.onCreate();
	    // Set first, so getInstance returns this object during and after onCreate; before onCreate
	    // it returns null.
	    instance=this;
		// Uses the library's default configuration with this context.
		imageloader.init(ImageLoaderConfiguration.createDefault(this));
		
		 SDKInitializer.initialize(getApplicationContext());
		// 2、JPush推送
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(getApplicationContext());
		
	}
	public static mApplication getInstance(){
		return instance;
}
	/**
	 * 缺省信息加载
	 * 
	 * @return
	 */
	public BaseSharePreference getBaseSharePreference() {
		// On the first call it creates the holder and runs init with this context; later calls
		// return that same object.
		if (mBaseSharePreference == null) {
			synchronized ("synchronized") {
				mBaseSharePreference = new BaseSharePreference();
			
				mBaseSharePreference.init(this);

			}
		}
		return mBaseSharePreference;
	}

	public ImageLoader getImageLoader() {
		return imageloader;
	}

	public DisplayImageOptions getOptions() {
		return options;
	}
}
