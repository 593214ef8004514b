/*
 * Stand-in for the horizontal list view library it.sephiroth.android.library, which no registry
 * serves here: a small working horizontal list holding only what the app calls.
 */
package it.sephiroth.android.library.a.b;

import android.view.View;

import it.sephiroth.android.library.a.b_2;

/**
 * View helper for Ice Cream Sandwich and later: the view scrolls and answers for itself.
 */
public class a_2 extends b_2.a_2 {

    public a_2(View view) {
        super(view);
    }

    @Override
    public void a(int x) {
        a.setScrollX(x);
    }

    @Override
    public boolean a() {
        return a.isHardwareAccelerated();
    }

    @Override
    public void a(Runnable runnable) {
        a.post(runnable);
    }
}
