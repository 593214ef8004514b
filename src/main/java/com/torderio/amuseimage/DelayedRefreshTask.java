/*
 * Runnable that starts the activity's logo scale animation only when the user is not dragging and
 * the drag offset is back at zero.
 */
package com.torderio.amuseimage;

class DelayedRefreshTask implements Runnable{

	final MainActivity.Refresher refresher ;
	
	DelayedRefreshTask(MainActivity.Refresher refresher) {
		this.refresher = refresher ;
	}
	
	@Override
	public void run() {
		if ((refresher.activity.dragging == false) && refresher.activity.dragOffset == 0) {
			refresher.activity.animateLogoScale();
		}
	}

}
