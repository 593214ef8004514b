/*
 * Stand-in for the Umeng SDK, which no registry serves here: plain local replacements for its
 * remote services, holding only what the app calls. Nothing goes over the network.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Feedback: opens the stand-in's own feedback screen.
 */
public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /**
     * Without a feedback server there are no replies to fetch.
     */
    public void sync() {
        Log.i("FeedbackAgent", "sync");
    }

    public void startFeedbackActivity() {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }
}
