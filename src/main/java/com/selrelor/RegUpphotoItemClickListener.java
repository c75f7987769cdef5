/*
 * On photo tap, stores the photo's id and URL in RegUpphoto, then shows a menu to delete it, set
 * it as avatar or view it full size, handled by UpphotoMenuListener.
 */
package com.selrelor;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.selrovia.model.Photo;

final class RegUpphotoItemClickListener implements AdapterView.OnItemClickListener {

	private RegUpphoto upphoto;

	RegUpphotoItemClickListener(RegUpphoto upphoto) {
		this.upphoto = upphoto;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// These fields must be set before the dialog shows, because the menu listener reads them;
		// appending an empty string turns the id into a String.
		upphoto.photoId = ((Photo) upphoto.photos.get(position)).getId() + "";
		upphoto.photoUrl = ((Photo) upphoto.photos.get(position)).getUrl().toString();
		new AlertDialog.Builder(upphoto)
				.setTitle("照片管理")
				.setItems(
						new String[] { "删除照片", "设为形象照", "查看大图" },
						new UpphotoMenuListener(upphoto))
				.setNegativeButton("取消", new CancelListener(upphoto)).show();
	}
}
