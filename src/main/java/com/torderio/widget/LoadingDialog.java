/*
 * Blocking progress dialog whose spinner is built in code, not from a layout.
 */
package com.torderio.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.torderio.amuseimage.R;

/**
 * A plain dialog with a spinner, shown while an effect is being applied.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.progress_dialog);
		setContentView(new ProgressBar(context));
		// Not cancelable, so neither Back nor a tap outside closes it; the caller must dismiss it.
		setCancelable(false);
	}
}
