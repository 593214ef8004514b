/*
 * Stand-in for the horizontal list view library it.sephiroth.android.library, which no registry
 * serves here: a small working horizontal list holding only what the app calls.
 */
package it.sephiroth.android.library.a.c;

import android.view.View;

/**
 * View helper for Jelly Bean and later: runnables wait for the next animation frame.
 */
public class a_2 extends it.sephiroth.android.library.a.b.a_2 {

    public a_2(View view) {
        super(view);
    }

    @Override
    public void a(Runnable runnable) {
        a.postOnAnimation(runnable);
    }
}
