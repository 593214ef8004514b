/*
 * One-time guide screen that closes on any touch or on the back key. Whenever it finishes, it
 * records "guide_one" = true in the preferences file named after the package.
 */
package com.torderio.amuseimage;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * 引导一
 *
 */
public class GuideOneActivity extends BaseActivity {
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor preferencesEditor = null;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_guide_one);
        
        preferences = this.getSharedPreferences(getPackageName(), MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }
    
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event (down, move, up) calls finish, so finish can run several times, and
        // each run rewrites the flag.
        finish();
        return super.onTouchEvent(event);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void finish() {
        // The flag is written here rather than in the handlers, so every exit through finish
        // records it. commit writes synchronously.
        preferencesEditor.putBoolean("guide_one", true);
        preferencesEditor.commit();
        super.finish();
    }

}
