/*
 * Each wheel position sets up the workspace for one tool. The case turns mosaic mode on or off,
 * shows the text or image panel, fills the horizontal list with a new adapter for that tool's
 * asset folder, and attaches the matching item listener. Positions 0 to 2 share textItemListener
 * and differ only in panel and folder. Position 3 uses effectItemListener and position 4 uses
 * graffitiItemListener. Positions outside 0 to 4 change nothing.
 */
package com.torderio.amuseimage;

import com.torderio.adapter.EffectListAdapter;
import com.torderio.adapter.GraffitiListAdapter;
import com.torderio.adapter.PluginAdapter;
import com.torderio.widget.WheelView;

/**
 * Switches the workspace tool panel when the wheel menu changes; only position is used.
 */
class WorkSpaceMenuListener implements WheelView.OnItemChangeListener {
    final WorkSpaceActivity activity;

    WorkSpaceMenuListener(WorkSpaceActivity context) {
        activity = context;
    }

    @Override
    public void onItemChanged(int id, int position) {
        switch (position) {
            case 0:// 文字
                // Every case sets mosaic explicitly, so moving from graffiti to any other tool
                // sets it back to false.
                activity.photoEditLayout.setMosaic(false);
                activity.showTextPanel();
                activity.setAdapterToList(new PluginAdapter(activity.getActivity(), "text"));
                activity.hListView.setOnItemClickListener(activity.textItemListener);
                break;
            case 1:// 素材
                activity.photoEditLayout.setMosaic(false);
                activity.showImagePanel();
                activity.setAdapterToList(new PluginAdapter(activity.getActivity(), "library"));
                activity.hListView.setOnItemClickListener(activity.textItemListener);
                break;
            case 2:// 表情
                activity.photoEditLayout.setMosaic(false);
                activity.showImagePanel();
                activity.setAdapterToList(new PluginAdapter(activity.getActivity(), "expression"));
                activity.hListView.setOnItemClickListener(activity.textItemListener);
                break;
            case 3:// 效果
                activity.photoEditLayout.setMosaic(false);
                activity.showImagePanel();
                // The effect adapter is given the current sourceBitmap along with the "effects"
                // folder.
                activity.setAdapterToList(new EffectListAdapter(activity.getActivity(), "effects",
                        activity.sourceBitmap));
                activity.hListView.setOnItemClickListener(activity.effectItemListener);
                break;
            case 4:// 涂鸦
                activity.photoEditLayout.setMosaic(true);
                activity.showImagePanel();
                GraffitiListAdapter adapter = new GraffitiListAdapter(activity.getActivity(),
                        "graffiti_mini");
                activity.setAdapterToList(adapter);
                activity.hListView.setOnItemClickListener(activity.graffitiItemListener);
                // Graffiti starts at position 2, the first adapter colour, because the graffiti
                // listener treats 0 as clear and 1 as the default key. The colour and the
                // highlight are both set to 2 so that they match.
                activity.photoEditLayout.setGraffitiColor(adapter.getColor(2));
                adapter.select(2);
                break;
        }
    }
}
