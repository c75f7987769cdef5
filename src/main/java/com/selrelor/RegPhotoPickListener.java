/*
 * Handles the choice made in RegUpphoto's photo dialog. Item 0 opens a chooser for picking an
 * image, item 1 takes a photo, and the dialog closes in every case.
 */
package com.selrelor;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

final class RegPhotoPickListener implements DialogInterface.OnClickListener {

	RegPhotoPickListener(UpphotoCallback upphoto)
	{
		this.owner = upphoto;
	}
	
	private UpphotoCallback owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which)
		{
		case 0:
			RegUpphoto upphoto = owner.upphoto;
			try {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*"); 
	            intent.putExtra("return-data", true); 
	            Intent wrapperIntent = Intent.createChooser(intent, "choose photo");
				// The picked image returns to RegUpphoto's onActivityResult under request code
				// 3021.
				upphoto.startActivityForResult(wrapperIntent, 
						3021);
			} catch (ActivityNotFoundException e){
				Toast.makeText(upphoto, R.string.photoPickerNotFoundText,
						Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			RegUpphoto.takePhoto(this.owner.upphoto);
			break;
		}
		// This also runs for an index that neither case handles.
		dialog.dismiss();
	}

}
