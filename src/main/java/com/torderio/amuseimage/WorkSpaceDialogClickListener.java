/*
 * Serves as one click handler for the workspace's exit dialog and its text-type buttons, choosing
 * the action by view id.
 */
package com.torderio.amuseimage;

import android.view.View;

class WorkSpaceDialogClickListener implements View.OnClickListener {
    final WorkSpaceActivity activity;

    WorkSpaceDialogClickListener(WorkSpaceActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            // Cancel only closes the dialog; the null check skips dismissal when no dialog is
            // held.
            case R.id.ai_dialog_id_cancel:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                break;
            // OK closes the dialog and then finishes the workspace; nothing is saved here.
            case R.id.ai_dialog_id_ok:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                activity.finish();
                break;
            // The four type buttons pass fixed category keys to showTextType; clicks with any
            // other id do nothing.
            case R.id.btn_text_typed_1:
                activity.showTextType("boy");
                break;
            case R.id.btn_text_typed_2:
                activity.showTextType("girl");
                break;
            case R.id.btn_text_typed_3:
                activity.showTextType("common");
                break;
            case R.id.btn_text_typed_4:
                activity.showTextType("customer");
                break;
        }

    }
}
