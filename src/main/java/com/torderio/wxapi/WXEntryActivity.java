/*
 * Declares an activity that inherits all its behaviour from WXCallbackActivity unchanged.
 */
package com.torderio.wxapi;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
