/*
 * Stand-in for the horizontal list view library it.sephiroth.android.library, which no registry
 * serves here: a small working horizontal list holding only what the app calls.
 */
package it.sephiroth.android.library.util.v14;

import android.view.View;

import it.sephiroth.android.library.util.ViewHelperFactory;

/**
 * View helper for Ice Cream Sandwich and later: the view scrolls and answers for itself.
 */
public class ViewHelper14 extends ViewHelperFactory.ViewHelper {

    public ViewHelper14(View view) {
        super(view);
    }

    @Override
    public void setScrollX(int x) {
        view.setScrollX(x);
    }

    @Override
    public boolean isHardwareAccelerated() {
        return view.isHardwareAccelerated();
    }

    @Override
    public void postOnAnimation(Runnable runnable) {
        view.post(runnable);
    }
}
