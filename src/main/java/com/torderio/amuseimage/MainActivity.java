/*
 * Runs the home screen, where the logo is dragged sideways to open GalleryActivity. A drop more
 * than 100 to the right of dragStartX opens it with "single", and a drop more than 100 to the left
 * opens it with "multiple"; the logo stays shifted by that amount until onResume puts it back.
 * DragArea sends its events to DragListener, while beginDrag hides the logo and DragShadow draws
 * its image under the finger. Between onResume and onPause, a Refresher loops on its own
 * HandlerThread and posts a DelayedRefreshTask to the UI thread every five seconds. The
 * "guide_one" preference decides whether the prompt shows, and Back must be pressed twice to
 * leave.
 */
package com.torderio.amuseimage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.doffman.dragarea.DragArea;
import com.umeng.update.UmengUpdateAgent;
import com.torderio.toolbox.DLog;
import com.torderio.toolbox.JPrefence;
import com.torderio.toolbox.ShowMessage;

public class MainActivity extends BaseActivity {

	/**
	 * Horizontal distance a drag must exceed, in the units of event.getX(); exactly 100 does not
	 * count because every check uses a strict greater-than.
	 */
	private static final int DRAG_THRESHOLD = 100;

	// prompt text
	private TextView alertMsg = null;

	// app logo
	ImageView logo = null;

	// wave png
	ImageView wave = null;

	// left arrow icon
	ImageView directionLeft = null;

	// right arrow icon
	ImageView directionRight = null;

	private DragArea dragArea = null;

	Refresher refresher = null;
	/**
	 * Posts to the HandlerThread started in onCreate; while Refresher loops and sleeps, it keeps
	 * that thread busy.
	 */
	Handler workerHandler = null;
	/**
	 * Set true in beginDrag. Cleared on drop, when the drag exits the area and when it ends.
	 */
	boolean dragging = false;
	private Vibrator vibrator = null;
	/**
	 * Set by the first Back press, so that a second press calls finishAllActivities.
	 */
	boolean exitPending = false;
	private ImageView settingButton = null;
	/**
	 * Offset of the last drop that opened the gallery; a nonzero value tells onResume that the
	 * logo was shifted and must go back to translation 0.
	 */
	int dragOffset = 0;

	private SharedPreferences prefs = null;
	private SharedPreferences.Editor prefsEditor = null;

	/**
	 * Reference X for every drag event; DragListener subtracts it from event.getX().
	 */
	int dragStartX = 0;

	/**
	 * Shadow shown under the finger while the logo is dragged, drawn from a snapshot of the view's
	 * drawing cache taken when the shadow is built.
	 */
	private static class DragShadow implements com.doffman.dragarea.ShadowBuilder {

		/**
		 * Static, so each new DragShadow replaces the drawable that every instance draws.
		 */
		private static Drawable shadowDrawable;
		private View dragView = null;

		public DragShadow(View view) {
			// Stores the View parameter.
			dragView = view;

			// Creates a draggable image that will fill the Canvas provided by
			// the
			// system.
			shadowDrawable = new BitmapDrawable(view.getDrawingCache());
		}

		// Defines a callback that sends the drag shadow dimensions and touch
		// point
		// back to the
		// system.
		@Override
		public void onProvideShadowMetrics(Point size, Point touch) {
			// The shadow takes the view's current size: a 200 by 120 logo gives a 200 by 120
			// shadow with its touch point at (100, 60), so the finger holds the shadow's centre.
			int width, height;

			width = getView().getWidth();
			height = getView().getHeight();

			// Sets the size parameter's width and height values. These get
			// back to
			// the system
			// through the size parameter.
			shadowDrawable.setBounds(0, 0, width, height);
			size.set(width, height);

			// Sets the touch point in the middle of the drag shadow
			touch.set(width / 2, height / 2);
		}

		// Defines a callback that draws the drag shadow in a Canvas that the
		// system
		// constructs
		// from the dimensions passed in onProvideShadowMetrics().
		@Override
		public void onDraw(Canvas canvas) {
			// Draws the BitmapDrawable in the Canvas passed in from the
			// system.
			shadowDrawable.draw(canvas);
		}

		@Override
		public View getView() {
			return dragView;
		}
	}

	protected class DragListener implements com.doffman.dragarea.DragAreaListener {

		@Override
		public void onDrag(View v, com.doffman.dragarea.DragAreaEvent event) {
			final int action = event.getAction();

			// For example, dragStartX 200 and event.getX() 350 give 150, which is above 100 and opens
			// "single". A result of -150 opens "multiple".
			int offSetX = event.getX() - dragStartX;

			switch (action) {

			// Only a drop beyond the threshold opens the gallery; a shorter drop, including an
			// offset of exactly 0 that takes the else branch, just restores the logo.
			case DragEvent.ACTION_DROP:
				if (offSetX > 0) {
					if (Math.abs(offSetX) > DRAG_THRESHOLD) {
						dragOffset = offSetX;
						openGallery("single");
						logo.setTranslationX(offSetX);
					}
				} else {
					if (Math.abs(offSetX) > DRAG_THRESHOLD) {
						openGallery("multiple");
						dragOffset = offSetX;
						logo.setTranslationX(offSetX);
					}
				}
				// Drop, exit and end each clear dragging and show the logo again, undoing the
				// INVISIBLE set in beginDrag.
				dragging = false;
				logo.setVisibility(View.VISIBLE);
				break;

			case DragEvent.ACTION_DRAG_ENDED:
				dragging = false;
				logo.setVisibility(View.VISIBLE);
				break;

			case DragEvent.ACTION_DRAG_EXITED:
				dragging = false;
				logo.setVisibility(View.VISIBLE);
				break;

			case DragEvent.ACTION_DRAG_STARTED:
			case DragEvent.ACTION_DRAG_ENTERED:
				break;

			// Vibrates on each location event while the finger is beyond the threshold on either
			// side, so the user feels when a drop would open the gallery; both branches make the
			// same call.
			case DragEvent.ACTION_DRAG_LOCATION:

				if (offSetX > 0) {
					if (Math.abs(offSetX) > DRAG_THRESHOLD)
						vibrate();
				} else {
					if (Math.abs(offSetX) > DRAG_THRESHOLD)
						vibrate();
				}
				break;

			default:
				DLog.e("DragDrop Example",
						"Unknown action type received by OnDragListener.");
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Same preference file that openGallery writes "guide_one" into.
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		initViews();
		// Worker thread for Refresher; the second argument is its thread priority, and onDestroy
		// quits its looper.
		HandlerThread thread = new HandlerThread("amusing image worker", 3);
		thread.start();
		workerHandler = new Handler(thread.getLooper());
		refresher = new Refresher();

		// 添加友盟自动更新功能
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The prompt shows until a gallery has been opened once, because openGallery commits
		// "guide_one" as true.
		if (!prefs.getBoolean("guide_one", false))
			alertMsg.setVisibility(View.VISIBLE);
		else
			alertMsg.setVisibility(View.GONE);

		// On return from the gallery, undo the shift applied on drop.
		if (dragOffset != 0 && logo != null) {
			logo.setTranslationX(0);
			dragOffset = 0;
		}

		// The flag must be raised before posting, or Refresher's loop would exit at once.
		refresher.running = true;
		workerHandler.post(refresher);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lowering the flag ends a loop that is already running after its current sleep;
		// removeCallbacks only drops a Refresher that has not started yet.
		refresher.running = false;
		workerHandler.removeCallbacks(refresher);
	}

	@Override
	protected void onDestroy() {
		// Ends the worker thread; onPause has already lowered Refresher's flag.
		workerHandler.getLooper().quit();
		super.onDestroy();
	}

	private void initViews() {
		settingButton = (ImageView) findViewById(R.id.iv_main_setting);
		logo = (ImageView) findViewById(R.id.iv_main_logo);
		wave = (ImageView) findViewById(R.id.iv_main_wave);
		alertMsg = (TextView) findViewById(R.id.tv_main_alert_msg);
		directionLeft = (ImageView) findViewById(R.id.iv_main_direction_left);
		directionRight = (ImageView) findViewById(R.id.iv_main_direction_right);
		dragArea = (DragArea) findViewById(R.id.dragArea);
		dragArea.addDragListener(logo, new DragListener());
		dragArea.setHorizontalOnly(true);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		settingButton.setOnClickListener(new MainSettingsClickListener(this));
		logo.setOnTouchListener(new MainTouchListener(this));
	}

	/**
	 * Must run while the logo is still visible, because DragShadow grabs its drawing cache; only
	 * afterwards are the wave and logo animations stopped and the logo hidden.
	 */
	final void beginDrag() {

		dragging = true;
		dragArea.startDrag(null, new DragShadow(logo));
		wave.clearAnimation();
		wave.setImageBitmap(null);
		logo.clearAnimation();
		logo.setVisibility(View.INVISIBLE);

	}

	final void animateLogoScale() {
		// Grows the logo to 120% around its own centre over 200 ms and, with fill-after, keeps it
		// at that size; the set is started through runOnUiThread, so this may be called from
		// another thread.
		ScaleAnimation logoScaleAnima = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		AnimationSet logoScaleAnimSet = new AnimationSet(true);
		logoScaleAnimSet.addAnimation(logoScaleAnima);
		logoScaleAnimSet.setDuration(200);
		logoScaleAnimSet.setInterpolator(new AccelerateInterpolator());
		logoScaleAnimSet.setFillAfter(true);
		logoScaleAnimSet.setAnimationListener(new LogoAnimationListener(this));
		this.runOnUiThread(new MainLogoAnimationRunnable(this, logoScaleAnimSet));
	}

	final void animateWave() {
		wave.setImageResource(R.drawable.ic_main_wave);
		AnimationSet waveAnimSet = new AnimationSet(true);
		// The wave swells to three times its size while fading from opaque to transparent over
		// 2000 ms, and fill-after leaves it invisible at the end.
		ScaleAnimation waveScaleAnima = new ScaleAnimation(1.0f, 3.0f, 1.0f, 3.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		waveAnimSet.addAnimation(waveScaleAnima);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		waveAnimSet.addAnimation(alphaAnimation);
		waveAnimSet.setDuration(2000);
		waveAnimSet.setInterpolator(new AccelerateInterpolator());
		waveAnimSet.setFillAfter(true);
		waveAnimSet.setAnimationListener(new WaveAnimListener(this));
		this.runOnUiThread(new MainWaveAnimationRunnable(this, waveAnimSet));
	}

	final void animateDirections() {
		directionLeft.setImageResource(R.drawable.ic_direction_left);
		directionRight.setImageResource(R.drawable.ic_direction_right);
		AnimationSet directionLeftAnim = (AnimationSet) AnimationUtils
				.loadAnimation(getActivity(), R.anim.ai_main_direction_left);
		directionLeftAnim.setAnimationListener(new LeftDirectionListener(this));
		AnimationSet directionRightAnim = (AnimationSet) AnimationUtils.loadAnimation(getActivity(),
				R.anim.ai_main_direction_right);
		directionRightAnim.setAnimationListener(new RightDirectionListener(this));
		this.runOnUiThread(new MainDirectionAnimationTask(this, directionLeftAnim, directionRightAnim));
	}

	final void dismissDirection(ImageView view) {
		// Fades the given arrow with the dismiss animation; DirectionDismissListener receives the
		// same view.
		AnimationSet direDismissAnim = (AnimationSet) AnimationUtils.loadAnimation(getActivity(),
				R.anim.ai_main_direction_dimiss);
		direDismissAnim.setAnimationListener(new DirectionDismissListener(this, view));
		this.runOnUiThread(new ImageAnimationRunnable(this, view, direDismissAnim));
	}

	private void openGallery(String action) {
		// commit is synchronous, so the flag is saved before the gallery starts, and the next
		// onResume hides the prompt.
		prefsEditor.putBoolean("guide_one", true);
		prefsEditor.commit();
		Intent intent = new Intent(getActivity(), GalleryActivity.class);
		intent.putExtra("data", action);
		getActivity().startActivity(intent);
	}

	/**
	 * Silent when there is no vibrator service or when the "shake" setting is off.
	 */
	private void vibrate() {
		if (vibrator == null)
			return;
		// Pattern: no delay, 10 ms on, 10 ms off; a repeat index of -1 plays it once.
		if (isShakeEnabled())
			vibrator.vibrate(new long[] { 0, 10, 10 }, -1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press only arms the exit and starts ExitResetTask on a new thread;
			// finishing happens only on a press made while exitPending is still true.
			if (!exitPending) {
				exitPending = true;
				ShowMessage.toastMsg(getString(R.string.click_againt_to_finish));
				new Thread(new ExitResetTask(this)).start();
			} else {
				finishAllActivities();
			}
			// Back is consumed; other keys reach the default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * check shake function state from preference.
	 */
	private boolean isShakeEnabled() {
		return JPrefence.getInstance(getActivity()).getPropertyBool("shake");
	}

	/**
	 * Loops while the screen is resumed, queuing a DelayedRefreshTask on the UI thread every 5000 ms.
	 * An interrupt is only printed, and the loop carries on.
	 */
	class Refresher implements Runnable {
		final MainActivity activity = MainActivity.this;
		/**
		 * Volatile because the UI thread writes it in onResume and onPause while the worker thread
		 * reads it.
		 */
		volatile boolean running = false;

		@Override
		public void run() {
			// Checked before each post, so a stop during the sleep ends the loop without another
			// task.
			while (running) {
				MainActivity.this.runOnUiThread(new DelayedRefreshTask(this));
				try {
					Thread.sleep(5000);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
