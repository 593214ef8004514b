/*
 * Connects TemplateAdapter's selection callback to PuzzleActivity and passes the template position
 * on unchanged.
 */
package com.torderio.amuseimage;

import com.torderio.adapter.TemplateAdapter;

class PuzzleTemplateSelectListener implements TemplateAdapter.OnSelectListener {
	
	final PuzzleActivity activity ;
	
	PuzzleTemplateSelectListener(PuzzleActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onSelected(int position) {
		// Applies the template at every position the adapter reports as selected.
		activity.applyTemplate(position);
	}

}
