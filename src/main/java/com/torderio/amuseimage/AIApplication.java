/*
 * Configures the Universal Image Loader singleton once, when the process starts, and keeps a
 * static reference to the application. It also holds a slot for the current activity, which
 * subclasses in the package set and any code can read. Two fixed pools of two threads each are
 * handed to the loader. One pool runs the download and decode tasks, the other serves images
 * already in the cache.
 */
package com.torderio.amuseimage;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用程序类，初始化一些SDK
 * 保存当前行为
 * 
 */
public class AIApplication extends Application {
	
	private static AIApplication instance = null;
	private Activity currentActivity = null;
	/**
	 * Shared with the loader in initImageLoader, so these threads live as long as the process.
	 */
	private ExecutorService taskExecutor = Executors.newFixedThreadPool(2);
	private ExecutorService distributorExecutor = Executors.newFixedThreadPool(2);
	@Override
	public void onCreate() {
		super.onCreate();
		
		initImageLoader();
		// The instance is assigned only after the loader is configured, so getInstance returns
		// null until onCreate has run.
		instance = this;
	}
	
	/**
	 * 获取实例
	 */
	public static AIApplication getInstance() {
		return instance;
	}
	
	
	/**
	 * 设置当前行为activity
	 * 
	 */
	protected void setCurrentActivity(Activity current) {
		this.currentActivity = current;
	}
	
	/**
	 * 获取当前行为
	 */
	public Activity getCurrentActivity() {
		return currentActivity;
	}
	
	/**
	 * 初始化 image-loader
	 */
	private void initImageLoader() {
		// Memory holds an LRU cache bounded at 8 MB (8 * 1024 * 1024 bytes). Files go to the app's
		// internal cache directory, named by the hash code of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.taskExecutor(taskExecutor)
		.taskExecutorForCachedImages(distributorExecutor)
		.threadPoolSize(3)
		.threadPriority(8)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new LruMemoryCache(8 * 1024 * 1024))
		.memoryCacheSize(2 * 1024 * 1024)
		.memoryCacheSizePercentage(13)
		.diskCache(new UnlimitedDiskCache(getCacheDir()))
		.diskCacheSize(50*1024*1024)
		.diskCacheFileCount(100)
		.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.imageDownloader(new BaseImageDownloader(this))
		.imageDecoder(new BaseImageDecoder(true))
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		.build();
		// This must run before any ImageLoader.getInstance() call displays an image, such as the
		// pause-on-scroll listener in the gallery.
		ImageLoader.getInstance().init(config);
	}
}
