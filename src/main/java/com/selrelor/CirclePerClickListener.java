/*
 * Opens PerActivity for the user shown on the circle screen, passing the activity's targetUid in a
 * Bundle under the "uid" extra key.
 */
package com.selrelor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class CirclePerClickListener implements View.OnClickListener{
	private CircleViewFlowActivity activity;

	CirclePerClickListener(CircleViewFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, PerActivity.class);
		Bundle bundle = new Bundle();

		bundle.putInt("uid", this.activity.targetUid);
		intent.putExtras(bundle);
		this.activity.startActivity(intent);
	}
}
