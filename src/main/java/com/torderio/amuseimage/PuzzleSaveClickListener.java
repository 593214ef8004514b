/*
 * Save button handler that builds a fresh PuzzleActivity.SaveTask on every click, since an
 * AsyncTask instance can execute only once.
 */
package com.torderio.amuseimage;

import android.view.View;

class PuzzleSaveClickListener implements View.OnClickListener {

	final PuzzleActivity activity;

	PuzzleSaveClickListener(PuzzleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.new SaveTask().execute();
	}

}
