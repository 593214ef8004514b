/*
 * Splash screen that posts a navigation runnable to run after two seconds. On a first launch it
 * turns the shake preference on before it marks the app as launched. Pressing back removes the
 * pending runnable and finishes, so the delayed navigation does not run.
 */
package com.torderio.amuseimage;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.torderio.toolbox.JPrefence;

/**
 * 开始界面
 */
public class StartActivity extends BaseActivity {

	private static final int SPLASH_DELAY = 2000 ;
	
	private Handler handler = new Handler();
	Runnable delayedStarter = new StartNavigateRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		handler.postDelayed(delayedStarter, SPLASH_DELAY);
		
		// 默认开启摇一摇
		if (JPrefence.getInstance(getActivity()).getPropertyBool("isFirst") == false) {
			JPrefence.getInstance(getActivity()).setProperty("shake", String.valueOf(true));
		}

		// Written on every launch, so from the second launch on the check above sees true and
		// leaves the user's shake choice alone.
		JPrefence.getInstance(getActivity()).setProperty("isFirst", String.valueOf(true));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handler.removeCallbacks(delayedStarter);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
