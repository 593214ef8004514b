/*
 * Stand-in for the horizontal list view library it.sephiroth.android.library, which no registry
 * serves here: a small working horizontal list holding only what the app calls.
 */
package it.sephiroth.android.library.util.v16;

import android.view.View;

/**
 * View helper for Jelly Bean and later: runnables wait for the next animation frame.
 */
public class ViewHelper16 extends it.sephiroth.android.library.util.v14.ViewHelper14 {

    public ViewHelper16(View view) {
        super(view);
    }

    @Override
    public void postOnAnimation(Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
