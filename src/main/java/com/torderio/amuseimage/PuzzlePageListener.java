package com.torderio.amuseimage;

import com.torderio.adapter.TemplateAdapter;

class PuzzlePageListener implements TemplateAdapter.OnSelectListener {
	
	final PuzzleActivity activity ;
	
	PuzzlePageListener(PuzzleActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onSelected(int position) {
		// Applies the template at every position the adapter reports as selected.
		activity.applyTemplate(position);
	}

}
