/*
 * Subclassing TypeToken keeps the generic type HashMap<String, TextBean> available at runtime, so
 * Gson can deserialize JSON into that map.
 */
package com.torderio.amuseimage;

import com.google.gson.reflect.TypeToken;
import com.torderio.toolbox.TextBean;

import java.util.HashMap;

class TextBeanMapTypeToken extends TypeToken<HashMap<String, TextBean>> {
    final WorkSpaceActivity activity;

    TextBeanMapTypeToken(WorkSpaceActivity context) {
        super();
        activity = context;
    }
}
