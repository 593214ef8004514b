/*
 * Builds a collage from the photo paths in the "_data" extra. The number of photos picks an asset
 * folder of templates, and applyTemplate loads the chosen template and its JSON layout into
 * PuzzleView. SaveTask writes the collage to a file off the UI thread, then opens ShareActivity
 * with that file. initViews must run before readExtras, because readExtras fills puzzleView and
 * builds the template list.
 */
package com.torderio.amuseimage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.umeng.analytics.MobclickAgent;
import com.torderio.adapter.TemplateAdapter;
import com.torderio.toolbox.BitmapUtil;
import com.torderio.widget.HeadBar;
import com.torderio.widget.PuzzleView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class PuzzleActivity extends BaseActivity {

	public static final String EXTRA_DATA = "_data";
	/**
	 * Template images live under this asset folder in a subfolder named by photo count; layouts
	 * live under JSON_DIR in the same way.
	 */
	public static final String TEMPLATE_DIR = "jigsaw_template/";
	public static final String JSON_DIR = "jigsaw_json/";

	private ArrayList<String> photoPaths = null;

	private HListView templateList = null;
	private PuzzleView puzzleView = null;

	private HeadBar titleBar = null;
	private String[] templateNames = null;
	TemplateAdapter templateAdapter = null;
	private ImageButton leftButton = null;
	private ImageButton rightButton = null;
	View.OnClickListener arrowClickListener = new PuzzleClickListener(this);
	TemplateAdapter.OnSelectListener templateListener = new PuzzleTemplateSelectListener(this);
	AdapterView.OnItemClickListener itemClickListener = new PuzzleItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puzzle);
		initViews();
		readExtras();
	}

	private void readExtras() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras nothing is loaded: photoPaths stays null and no template list is built.
		if (bundle != null) {
			photoPaths = bundle.getStringArrayList(EXTRA_DATA);
			puzzleView.setPhotoList(photoPaths);
			loadTemplates();
		}
	}

	private void initViews() {
		titleBar = new HeadBar(getActivity(), HeadBar.HeadStyle.DEFAULT);
		titleBar.rightText.setText(R.string.save);
		titleBar.rightButton.setOnClickListener(new PuzzleSaveClickListener(this));
		puzzleView = (PuzzleView) findViewById(R.id.puzzle);
		templateList = (HListView) findViewById(R.id.hlist_puzzle);
		leftButton = (ImageButton) findViewById(R.id.ibtn_puzzle_left);
		rightButton = (ImageButton) findViewById(R.id.ibtn_puzzle_right);
		leftButton.setOnClickListener(arrowClickListener);
		rightButton.setOnClickListener(arrowClickListener);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
	}

	/**
	 * open share activity.
	 */
	private void openShare(String filePath) {
		Intent intent = new Intent(getActivity(), ShareActivity.class);
		intent.putExtra("_data", filePath);
		intent.putExtra("has_next", true);
		getActivity().startActivity(intent);
	}

	/**
	 * init template list view.
	 */
	private void setupTemplateList() {
		// The adapter gets the folder for the current photo count, such as "jigsaw_template/3/"
		// for three photos, and item 0 is marked selected.
		templateAdapter = new TemplateAdapter(getActivity(), templateNames,
				TEMPLATE_DIR + photoPaths.size() + File.separator, templateListener);
		templateList.setAdapter(templateAdapter);
		templateAdapter.setSelected(0);
		templateList.setOnItemClickListener(itemClickListener);
	}

	/**
	 * apply template to {@link #puzzleView}.
	 */
	void applyTemplate(int index) {
		// Does nothing until loadTemplates has built the adapter.
		if (templateAdapter != null) {
			String templateName = (String) templateAdapter.getItem(index);
			// The layout name is the template name up to its first dot plus ".json"; for three
			// photos and "t2.png", the paths are "jigsaw_template/3/t2.png" and
			// "jigsaw_json/3/t2.json".
			String jsonPath = templateName.substring(0, templateName.indexOf(".")) + ".json";
			puzzleView.loadTemplate(TEMPLATE_DIR + photoPaths.size() + File.separator
					+ templateName, JSON_DIR + photoPaths.size() + File.separator + jsonPath);
		}
	}

	private void loadTemplates() {
		// load templates
		try {
			String templateDir = TEMPLATE_DIR + photoPaths.size();
			// Lists the file names in the asset folder; the list is built only when an array comes
			// back, and an IOException is printed and leaves no list.
			templateNames = getAssets().list(templateDir);
			if (templateNames != null)
				setupTemplateList();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * asynchronous save bitmap.
	 */
	class SaveTask extends AsyncTask<String, Integer, File> {

		ProgressDialog progressDialog = null;

		@Override
		protected File doInBackground(String... params) {
			return saveBitmap(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity(), R.style.progress_dialog);
			progressDialog.setMessage(getActivity().getString(R.string.saveing_please_wait));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(File result) {
			onSaveFinished(result);
		}

		/**
		 * save bitmap to a new image file
		 */
		protected File saveBitmap(String... params) {
			File file = null;
			// When createImageFilePath gives null, no file is written and null reaches
			// onSaveFinished.
			if (createImageFilePath() != null) {
				file = new File(createImageFilePath());
				BitmapUtil.bitmapToFile(puzzleView.getBitmap(), file);
				// Asks the media scanner to index the new file so that gallery apps can see it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
						.fromFile(file)));
			}
			return file;
		}

		protected void onSaveFinished(File file) {
			super.onPostExecute(file);
			// A failure while dismissing the dialog is printed, so the share step still runs.
			try {
				if (progressDialog != null)
					progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Analytics record the save and, if templates were loaded, the photo count and the
			// selected template name; then the share screen opens with the file path.
			if (file != null) {
				// Statistics save puzzle
				MobclickAgent.onEvent(getActivity(), "save_puzzle");
				if (templateAdapter != null) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("size", photoPaths.size() + "");
					map.put("template", templateAdapter.getItem(templateAdapter.getSelected())
							.toString());
					MobclickAgent.onEvent(getActivity(), "puzzle_template", map);
				}
				openShare(file.getPath());
			}
		}

		@Override
		protected void onCancelled() {
			// The dialog from onPreExecute is dismissed here as well, because AsyncTask does not
			// call onPostExecute for a cancelled task.
			super.onCancelled();
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}
}
