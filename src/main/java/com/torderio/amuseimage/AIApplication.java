package com.torderio.amuseimage;

import android.app.Activity;
import android.app.Application;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;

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
	 * Both pools have a fixed two threads and are created with the application object, before
	 * onCreate runs, so they already exist when the configuration below is built.
	 */
	private ExecutorService taskExecutor = Executors.newFixedThreadPool(2);
	private ExecutorService distributorExecutor = Executors.newFixedThreadPool(2);
	@Override
	public void onCreate() {
		super.onCreate();
		
		initImageLoader();
		// Assigned only after initImageLoader returns, so getInstance() returns null until
		// onCreate has finished.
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
		e_2 config = new e_2.a_2(this)
		.a(taskExecutor)
		.b(distributorExecutor)
		.a(3)
		.b(8)
		.a(com.a.a.b.a.g.LIFO)
		.a()
		.a(new com.a.a.a.b.a.f(8 * 1024 * 1024))
		.c(2 * 1024 * 1024)
		.d(13)
		.b(new com.a.a.a.a.a.c(getCacheDir()))
		.f(50*1024*1024)
		.h(100)
		.b(new com.a.a.a.a.b.b())
		.a(new com.a.a.b.d.a_2(this))
		.a(new com.a.a.b.b.a_2(true))
		.a(c_2.t())
		.c();
		d_2.a().a(config);
	}
}
