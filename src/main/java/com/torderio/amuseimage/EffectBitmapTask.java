/*
 * Loads an effect overlay from the app assets on a background thread, scales it to the width of
 * the workspace's source bitmap, blends it onto that bitmap and shows the result in the edit
 * layout. A loading dialog is shown in onPreExecute and dismissed when the result arrives, whether
 * or not blending succeeded.
 */
package com.torderio.amuseimage;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torderio.toolbox.BitmapUtil;
import com.torderio.toolbox.DLog;
import com.torderio.widget.LoadingDialog;

class EffectBitmapTask extends AsyncTask<String, Object, Bitmap> {
    LoadingDialog progressDialog = null;
    final WorkSpaceActivity activity;

    EffectBitmapTask(WorkSpaceActivity context) {
        super();
        activity = context;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return decodeEffectBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showEffectBitmap(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(activity.getActivity());
        progressDialog.show();
    }

    /**
     * params[0] is the asset-relative path of the overlay; no other element is read.
     */
    protected Bitmap decodeEffectBitmap(String... params) {
        Bitmap result = null;
        Bitmap effectBitmap = ImageLoader.getInstance().loadImageSync(
                "assets://"
                        + params[0]);
        if (effectBitmap != null) {
            Bitmap scaledBitmap = null;
            // The scale keeps the overlay's aspect ratio: a 1080-wide source and a 540x300 overlay
            // give a ratio of 2.0 and a 1080x600 scaled overlay.
            float ratio = (float) activity.sourceBitmap.getWidth() / effectBitmap.getWidth();
            // On out-of-memory, scaledBitmap stays null and the method returns null, so the
            // displayed image is left unchanged.
            try {
                scaledBitmap = Bitmap
                        .createScaledBitmap(
                                effectBitmap,
                                activity.sourceBitmap.getWidth(),
                                (int) (ratio * effectBitmap.getHeight()),
                                false);
            } catch (OutOfMemoryError exception) {
                DLog.e("create effect bitmap oom!");
                exception.printStackTrace();
            }
            int alpha = 0;
            // Overlays whose path contains ".jpg" or ".JPG" are blended with alpha 128, all others
            // with 0; what the value means is decided by BitmapUtil.createBitmap.
            if (params[0].contains(".jpg") || params[0].contains(".JPG")) {
                alpha = 128;
            }

            if (scaledBitmap != null) {
                result = BitmapUtil.createBitmap(
                        activity.sourceBitmap,
                        scaledBitmap,
                        alpha);
                // The scaled copy is only needed for blending, so it is recycled at once; the
                // unscaled overlay is not recycled here.
                scaledBitmap.recycle();
            }
        }
        return result;
    }

    protected void showEffectBitmap(Bitmap result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // A null result, from a failed load or scale, keeps the image that is already shown.
        if (result != null) {
            activity.photoEditLayout.setImageBitmap(result);
        }
    }

}
