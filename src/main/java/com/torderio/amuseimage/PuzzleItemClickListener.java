/*
 * Item click handler for the PuzzleActivity template list that only marks the tapped position as
 * selected; unlike the arrow buttons, it does not call applyTemplate.
 */
package com.torderio.amuseimage;

import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

class PuzzleItemClickListener implements AdapterView.OnItemClickListener {
	
	final PuzzleActivity activity ;
	
	PuzzleItemClickListener(PuzzleActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(activity.templateAdapter!=null){
			activity.templateAdapter.setSelected(position);
		}
	}

}
