package com.torderio.amuseimage;

import android.view.View;

class PuzzleItemClickListener implements it.sephiroth.android.library.widget.h.c {
	
	final PuzzleActivity activity ;
	
	PuzzleItemClickListener(PuzzleActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void a(it.sephiroth.android.library.widget.h<?> parent, View view, int position,
			long id) {
		// Only marks the selection. This listener does not call applyTemplate itself.
		if(activity.templateAdapter!=null){
			activity.templateAdapter.setSelected(position);
		}
	}

}
