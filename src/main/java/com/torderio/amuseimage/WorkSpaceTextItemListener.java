/*
 * Turns a tapped plugin item into a decoration on the workspace photo. The file name without its
 * extension picks the content type. For text-on-image items, custom padding and colour are looked
 * up in the workspace's customTexts map, and path, type, margins and colour are then passed to
 * addDecoration. Any exception, such as a malformed padding or colour, is printed and the tap adds
 * nothing.
 */
package com.torderio.amuseimage;

import android.graphics.Color;
import android.view.View;
import android.widget.Adapter;

import com.torderio.adapter.PluginAdapter;
import com.torderio.sticker.DecoraLayout.ContentType;
import com.torderio.toolbox.TextBean;

import it.sephiroth.android.library.widget.AdapterView;

import java.io.File;

class WorkSpaceTextItemListener implements AdapterView.OnItemClickListener {
    final WorkSpaceActivity activity;

    WorkSpaceTextItemListener(WorkSpaceActivity context) {
        activity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Adapter adapter = parent.getAdapter();
            // Taps on items from any other adapter type are ignored.
            if (adapter instanceof PluginAdapter) {
                PluginAdapter pluginAdapter = (PluginAdapter) adapter;
                File file = new File((String) pluginAdapter.getItem(position));
                String name = file.getName();
                // The name is cut at the first dot, so "card_bg.v2.png" becomes "card_bg". A name
                // with no dot makes indexOf return -1, and substring then throws, which the catch
                // below handles.
                name = name.substring(0, name.indexOf("."));
                ContentType type = ContentType.IMAGE;
                // "_bg" is checked first, so a name containing both markers becomes TEXT_IMG;
                // names with neither marker are plain images.
                if (name.contains("_bg")) {
                    type = ContentType.TEXT_IMG;
                } else if (name.contains("_empty")) {
                    type = ContentType.TEXT;
                }
                // The defaults are no margin and white text, and they are kept when no matching
                // TextBean exists.
                int[] textMargin = new int[]{0, 0, 0, 0};
                int color = Color.parseColor("#ffffff");
                if (activity.customTexts != null && type == ContentType.TEXT_IMG) {
                    TextBean bean = activity.customTexts.get(name);
                    if (bean != null) {
                        // padding must hold four comma-separated integers; fewer entries or
                        // non-numeric text throw and are caught below.
                        String[] split = bean.padding.split(",");
                        float density = activity.getResources().getDisplayMetrics().density;
                        // Integer division by 4 happens before scaling, so remainders are dropped:
                        // a padding of 10 gives 10/4 = 2, and at density 3.0 that becomes 6
                        // pixels.
                        textMargin = new int[]{
                                (int) (Integer.parseInt(split[0]) / 4 * density),
                                (int) (Integer.parseInt(split[1]) / 4 * density),
                                (int) (Integer.parseInt(split[2]) / 4 * density),
                                (int) (Integer.parseInt(split[3]) / 4 * density),
                        };
                        color = Color.parseColor(bean.color);
                    }
                }
                String item = (String) parent.getAdapter()
                        .getItem(position);
                activity.addDecoration(item, type, textMargin, color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
