/*
 * Decides what the continue button does after sharing: it returns to the workspace with the same
 * image when hasNext is set, and otherwise opens that image's preview.
 */
package com.torderio.amuseimage;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ShareFunnyClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareFunnyClickListener(ShareActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        // The id is read from continueButton rather than from the clicked view, so any view using
        // this listener acts as that button.
        final int id = activity.continueButton.getId();
        switch (id) {
            case R.id.btn_continute_funny:
                if (activity.hasNext) {
                    // Only the workspace branch logs the "continue_funny" analytics event.
                    MobclickAgent.onEvent(activity.getActivity(), "continue_funny");
                    activity.openWorkSpace(activity.imagePath);
                } else {
                    activity.openPreview(activity.imagePath);
                }
                break;
        }
    }
}
