/*
 * Switches CircleAdapter's activity between a bare view and its full chrome each time onDone
 * fires, using chromeHidden as the shared state between calls.
 */
package com.selrelor;

import android.view.View;
import android.view.WindowManager;

final class ToggleVisibilityListener implements DoneCallback {

	ToggleVisibilityListener(CircleAdapter owner)
	{
		this.owner = owner;
	}
	
	private CircleAdapter owner;
	
	@Override
	public void onDone() {
		// Hiding removes the title, distance, tab and button views and both panels, and it turns
		// location on in Appdata.
		if (!owner.activity.chromeHidden) {
			owner.activity.titleBar.setVisibility(View.GONE);
			owner.activity.distanceView.setVisibility(View.GONE);
			owner.activity.tabBar.setVisibility(View.GONE);
			owner.activity.backButton.setVisibility(View.GONE);
			owner.activity.menuButton.setVisibility(View.GONE);
			owner.activity.shareButton.setVisibility(View.GONE);
			owner.activity.chromeHidden = true;
			owner.activity.compactPanel.setVisibility(View.GONE);
        	owner.activity.expandedPanel.setVisibility(View.GONE);
        	Appdata.getInstance().setLocationEnabled(true);
		} else {
			// Showing clears the fullscreen window flag, restores the same views and turns
			// location off. It brings back only the panel that expandedMode selects.
			owner.activity.getWindow().
				clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			owner.activity.titleBar.setVisibility(View.VISIBLE);
			owner.activity.distanceView.setVisibility(View.VISIBLE);
			owner.activity.tabBar.setVisibility(View.VISIBLE);
			owner.activity.backButton.setVisibility(View.VISIBLE);
			owner.activity.chromeHidden = false;
			Appdata.getInstance().setLocationEnabled(false);
			owner.activity.menuButton.setVisibility(View.VISIBLE);
			owner.activity.shareButton.setVisibility(View.VISIBLE);
        	// Example: with expandedMode true, expandedPanel returns while compactPanel stays
        	// gone.
        	if (owner.activity.expandedMode)
        		owner.activity.expandedPanel.setVisibility(View.VISIBLE);
        	else
        		owner.activity.compactPanel.setVisibility(View.VISIBLE);
		}
	}

}
