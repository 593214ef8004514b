/*
 * Stand-in for the Umeng SDK, which no registry serves here: plain local replacements for its
 * remote services, holding only what the app calls. Nothing goes over the network.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/**
 * A plain screen to write feedback in; without a feedback server nothing is sent.
 */
public class FeedbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText input = new EditText(this);
        input.setHint("feedback");
        setContentView(input);
    }
}
