/*
 * Editing screen for one image. It decodes the file named by the dataKey extra to screen size into
 * a PhotoEditLayout, while a bottom WheelView of tabs reports changes to WorkSpaceMenuListener;
 * the area above it shows either a horizontal item list or four text-type buttons. Decorations
 * become DecoraLayout children of the edit layout, effects run in an EffectBitmapTask, and
 * SaveImageTask renders the layout to a file and then opens ShareActivity with the path. Listener
 * classes share state through package-visible fields such as hListView, photoEditLayout,
 * sourceBitmap, decorationName and dialog. Back first leaves text mode, then asks for confirmation
 * when there is an edit to lose.
 */
package com.torderio.amuseimage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.umeng.analytics.MobclickAgent;
import com.torderio.adapter.PluginAdapter;
import com.torderio.sticker.DecoraLayout;
import com.torderio.sticker.DecoraLayout.ContentType;
import com.torderio.toolbox.BitmapUtil;
import com.torderio.toolbox.DLog;
import com.torderio.toolbox.ShowMessage;
import com.torderio.toolbox.TemplateRectAnalysis;
import com.torderio.toolbox.TextBean;
import com.torderio.widget.HeadBar;
import com.torderio.widget.LabelProvider;
import com.torderio.widget.PhotoEditLayout;
import com.torderio.widget.WheelView;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 工作界面
 */
public class WorkSpaceActivity extends BaseActivity {

	/**
	 * Extra key read by readExtras; ShareActivity.openWorkSpace writes the path under it.
	 */
	public static String dataKey = "_data";

	/**
	 * Null when no extra arrives; onCreate then skips initViews, so every view field stays null.
	 */
	private String imagePath = null;

	private LinearLayout workspaceLayout = null;
	private String[] bottomTabNames = null;

	HListView hListView = null;

	PhotoEditLayout photoEditLayout = null;

	/**
	 * Stays null when decoding fails; canSave then returns false, so back does not open the exit
	 * dialog.
	 */
	Bitmap sourceBitmap = null;

	private WheelView bottomWheel = null;

	/**
	 * A non-null value counts as an edit in canSave, and after a successful save it is logged as
	 * the decoration_name event.
	 */
	String decorationName = null;

	/**
	 * Parsed from assets/customer.json; stays null if the asset cannot be read or parsed.
	 */
	HashMap<String, TextBean> customTexts = null;

	/**
	 * True while a text type's item list is showing; back then returns to the text-type buttons
	 * instead of leaving.
	 */
	private boolean textMode = false;
	
	private LinearLayout textTypeGroup ;
	
	private LinearLayout hListLayout;
	
	private Button textTyped1Button;
	private Button textTyped2Button;
	private Button textTyped4Button;
	private Button textTyped3Button;
	
	/**
	 * Exit confirmation kept between calls so that showExitDialog can dismiss it when it is
	 * already showing.
	 */
	Dialog dialog = null ;
	

	WheelView.OnItemChangeListener itemChangeListener = new WorkSpaceMenuListener(
			this);
	
	View.OnClickListener clickListener = new WorkSpaceDialogClickListener(
			this);

	it.sephiroth.android.library.widget.AdapterView.OnItemClickListener textItemListener = new WorkSpaceTextItemListener(
			this);

	it.sephiroth.android.library.widget.AdapterView.OnItemClickListener effectItemListener = new WorkSpaceEffectItemListener(
			this);

	it.sephiroth.android.library.widget.AdapterView.OnItemClickListener graffitiItemListener = new WorkSpaceGraffitiItemListener(
			this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workspace);
		readExtras();
		loadCustomTexts();
		// Without a path no views are wired; canSave and onKeyDown still work because canSave
		// checks photoEditLayout for null.
		if (imagePath != null) {
			initViews();
		}
	}

	private void loadCustomTexts() {
		try {
			Gson gson = new Gson();
			String customJson = TemplateRectAnalysis.is2string(getAssets()
					.open("customer.json"));
			// The Type passed to fromJson carries the map's generic arguments, which a plain
			// HashMap.class could not carry because of erasure, so the values become TextBean
			// objects.
			Type type = new TextBeanMapTypeToken(this).getType();
			customTexts = gson.fromJson(customJson, type);
		} catch (JsonSyntaxException e) {
			// On either failure the trace is printed and customTexts keeps its value, null on the
			// first load.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void readExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			imagePath = extras.getString(dataKey);
		}
	}

	/**
	 * Runs only with a non-null imagePath. The image is decoded with loadImageSync, so onCreate
	 * blocks until decoding finishes.
	 */
	private void initViews() {
		HeadBar headBar = new HeadBar(getActivity(), HeadBar.HeadStyle.DEFAULT);
		headBar.rightText.setText(R.string.save);
		headBar.rightButton.setOnClickListener(new WorkSpaceSaveClickListener(
				this));
		headBar.leftButton.setOnClickListener(new WorkSpaceBackClickListener(
				this));
		
		workspaceLayout = (LinearLayout) findViewById(R.id.ll_workspace);
		textTypeGroup = (LinearLayout)findViewById(R.id.ll_text_type_group);
		hListLayout = (LinearLayout)findViewById(R.id.ll_hlistview);
		
		textTyped1Button = (Button)findViewById(R.id.btn_text_typed_1);
		textTyped2Button = (Button)findViewById(R.id.btn_text_typed_2);
		textTyped3Button = (Button)findViewById(R.id.btn_text_typed_3);
		textTyped4Button = (Button)findViewById(R.id.btn_text_typed_4);
		
		// All four text-type buttons share clickListener, which showExitDialog also sets on the
		// dialog's ok and cancel buttons.
		textTyped1Button.setOnClickListener(clickListener);
		textTyped4Button.setOnClickListener(clickListener);
		textTyped2Button.setOnClickListener(clickListener);
		textTyped3Button.setOnClickListener(clickListener);
		
		photoEditLayout = new PhotoEditLayout(this);
		workspaceLayout.addView(photoEditLayout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		ImageSize imageSize = new ImageSize(screenWidth, screenHeight);
		sourceBitmap = ImageLoader.getInstance().loadImageSync("file://" + imagePath,
				imageSize, buildImageOptions());
		// A null result leaves the edit layout empty and sourceBitmap null, which later disables
		// the exit prompt.
		if (sourceBitmap != null) {
			photoEditLayout.setImageBitmap(sourceBitmap);
			DLog.i("src bitmap : " + sourceBitmap.getWidth() + " / "
					+ sourceBitmap.getHeight());
		}
		
		bottomTabNames = getResources().getStringArray(
				R.array.workspace_bottom_tab_text_single);
		
		bottomWheel = (WheelView) findViewById(R.id.wv_workspace_bottom);
		bottomWheel.setAdapter(new TextTabAdapter());
		bottomWheel.setOnItemChangeListener(itemChangeListener);

		hListView = (HListView) findViewById(R.id.hListView1);
		
		// Done last, after hListView is assigned, so a listener call triggered by this selection
		// finds the list in place.
		bottomWheel.setCurrent(0);
	}

	private void openShare(String imagePath) {
		Intent intent = new Intent(getActivity(), ShareActivity.class);
		intent.putExtra(ShareActivity.EXTRA_DATA, imagePath);
		getActivity().startActivity(intent);
	}

	/**
	 * hListView is set only in initViews, so this needs initViews to have run.
	 */
	void setAdapterToList(BaseAdapter adapter) {
		hListView.setAdapter(adapter);
	}

	/**
	 * Label source for the bottom wheel, backed by bottomTabNames from
	 * R.array.workspace_bottom_tab_text_single.
	 */
	class TextTabAdapter implements LabelProvider {

		@Override
		public int getCount() {
			// bottomTabNames is filled in initViews before this adapter is set on the wheel, so it
			// is non-null here.
			return bottomTabNames.length;
		}

		@Override
		public String getLabel(int position) {
			return bottomTabNames[position];
		}

		@Override
		public int getSelectedIndex() {
			// A fixed index, independent of the item chosen by setCurrent.
			return 4;
		}

	}

	/**
	 * Enters text mode and fills the list from the PluginAdapter path "text/" plus typeName; for
	 * example, typeName "bubble" gives "text/bubble".
	 */
	final void showTextType(String typeName) {
		textMode = true;
		hListLayout.setVisibility(View.VISIBLE);
		textTypeGroup.setVisibility(View.GONE);
		setAdapterToList(new PluginAdapter(getActivity(), "text/"
				+ typeName));
	}
	
	/**
	 * Leaves text mode and shows the four text-type buttons in place of the list; back calls this
	 * while in text mode.
	 */
	final void showTextPanel(){
		textMode = false;
		hListLayout.setVisibility(View.GONE);
		textTypeGroup.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the list again without touching its adapter, so it keeps whatever adapter it last had.
	 */
	final void showImagePanel(){
		textMode = false;
		hListLayout.setVisibility(View.VISIBLE);
		textTypeGroup.setVisibility(View.GONE);
	}
	
	/**
	 * The lock covers only creating and starting the task; each call starts a new
	 * EffectBitmapTask, so two quick calls start two tasks. The parameter shadows the
	 * decorationName field, which is not set here.
	 */
	final synchronized void applyEffect(String decorationName){
		EffectBitmapTask bitmapTask = new EffectBitmapTask(this);
		bitmapTask.execute(decorationName);
	}
	

	/**
	 * padding and textColor are applied only for TEXT_IMG. Other content types ignore them.
	 */
	final void addDecoration(String decorationName,ContentType contentType,
			int[] padding,int textColor){
		// Each call adds a new child to photoEditLayout, so adding the same name twice gives two
		// separate decorations.
		DecoraLayout decoraLayout = new DecoraLayout(getActivity(),photoEditLayout,
				contentType,decorationName);
		if(contentType == ContentType.TEXT_IMG){
			decoraLayout.setTextPadding(padding);
			decoraLayout.setTextColor(textColor);
		}
		photoEditLayout.addView(decoraLayout);
	}
	

	/**
	 * Saves the edited image: the progress dialog is shown on the main thread, the layout is
	 * rendered and written in the background, and the result is handled back on the main thread.
	 */
	class SaveImageTask extends AsyncTask<String, Void, File> {
		
		ProgressDialog progressDialog = null;

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity(),
					R.style.progress_dialog);
			progressDialog.setMessage(getActivity().getString(
					R.string.saveing_please_wait));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			// Bounds are turned off before doInBackground renders the layout; nothing in this task
			// turns them back on.
			if(photoEditLayout!=null){
				photoEditLayout.setShowBound(false);
			}
		};

		@Override
		protected File doInBackground(String... params) {
			return saveBitmap(params);
		}

		@Override
		protected void onPostExecute(File result) {
			onSaveResult(result);
		}

		/**
		 * Returns null when the layout gives no bitmap or createImageFilePath gives null; params
		 * are not read. createImageFilePath is called once for the check and again to build the
		 * file.
		 */
		protected File saveBitmap(String... params) {
			Bitmap bitmap = photoEditLayout.getBitmap();
			File file = null;
			if (createImageFilePath() != null && bitmap != null) {
				file = new File(createImageFilePath());
				BitmapUtil.bitmapToFile(bitmap, file);
				// The rendered bitmap is recycled after writing and must not be used again.
				bitmap.recycle();
			}
			return file;
		}

		/**
		 * A save counts as successful only when the file is non-null and exists on disk; anything
		 * else shows the save error toast.
		 */
		protected void onSaveResult(File result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if ((result != null) && (result.exists())) {
				String imagePath = result.getPath();
				// The same path goes to ShareActivity and, through a new File, to a media scanner
				// broadcast so that galleries can list the image.
				openShare(imagePath);
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.fromFile(new File(imagePath))));
				// The analytics events are sent only after a successful save.
				MobclickAgent.onEvent(getActivity(), "save_funny");
				if(photoEditLayout!=null){
					photoEditLayout.reportDecorations();
				}
				if (decorationName != null) {
					MobclickAgent.onEvent(getActivity(), "decoration_name",
							decorationName);
				}
			} else {
				ShowMessage.toastMsg(getString(R.string.save_error));
			}
		}

		@Override
		protected void onCancelled() {
			// Only dismisses the progress dialog; the bounds stay hidden.
			super.onCancelled();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

	}

	private DisplayImageOptions buildImageOptions() {
		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, so a 1080x1920 bitmap takes
		// about 4 MB rather than 8 MB; with memory caching off, each load decodes the image again.
		return new DisplayImageOptions.Builder()
				.cacheInMemory( false)
				.cacheOnDisk( true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in order: text mode returns to the text-type buttons; otherwise, if
		// canSave holds, the exit dialog is toggled; otherwise the key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (textMode) {
				showTextPanel();
				return true;
			} else if(canSave()){
				showExitDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	final void showExitDialog(){
		// A toggle: a showing dialog is dismissed, otherwise a new dialog is inflated each time.
		// What ok and cancel do is decided in clickListener.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		} else {
			dialog = new Dialog(getActivity(), R.style.Theme_UMDialog);
			LayoutInflater layoutInflater = getActivity().getLayoutInflater();
			View customView = layoutInflater.inflate(
					R.layout.ai_dialog_defulat, null);
			Button okButton = (Button) customView
					.findViewById(R.id.ai_dialog_id_ok);
			Button cancelButton = (Button) customView
					.findViewById(R.id.ai_dialog_id_cancel);
			cancelButton.setOnClickListener(clickListener);
			okButton.setOnClickListener(clickListener);

			dialog.setContentView(customView);
			dialog.show();
		}
	}
	
	final boolean canSave(){
		// True only with a loaded image and at least one edit. For example, with a loaded photo,
		// no decorationName and no decorations it returns false, so back leaves without asking.
		return photoEditLayout != null && (sourceBitmap != null)
				&& (decorationName != null || photoEditLayout.hasDecorations());
	}
}
