/*
 * Handler for the left and right arrows of PuzzleActivity that moves the template adapter's
 * selection by one and applies the newly selected template. A step past either end is refused with
 * a toast, and nothing happens while the adapter is still null.
 */
package com.torderio.amuseimage;

import android.view.View;

import com.torderio.toolbox.ShowMessage;

class PuzzleClickListener implements View.OnClickListener {
	
	final PuzzleActivity activity ;
	
	PuzzleClickListener(PuzzleActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_puzzle_left:
			if(activity.templateAdapter!=null){
				if(activity.templateAdapter.getSelected()>0){
					activity.templateAdapter.setSelected(activity.templateAdapter.getSelected()-1);
					activity.applyTemplate(activity.templateAdapter.getSelected());
				}else{
					ShowMessage.toastMsg(activity.getString(R.string.is_first_num));
				}
			}
			break;
		case R.id.ibtn_puzzle_right:
			if(activity.templateAdapter!=null){
				// With getCount() of 5 the valid indexes are 0 to 4, so a step right is allowed
				// only while the selection is 3 or less.
				if(activity.templateAdapter.getSelected()<activity.templateAdapter.getCount()-1){
					activity.templateAdapter.setSelected(activity.templateAdapter.getSelected()+1);
					activity.applyTemplate(activity.templateAdapter.getSelected());
				}else{
					ShowMessage.toastMsg(activity.getString(R.string.is_last_num));
				}
			}
			break;
		default:
			break;
		}
	}

}
