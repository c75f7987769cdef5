package com.selrelor;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.selrovia.TopBar;

public class ViewImages extends MobclickAgentBaseActivity {
	
	
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Still before setContentView, which requestWindowFeature needs.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewimages);
		
	     TopBar topBar = (TopBar) findViewById(R.id.top_bar);
	     topBar.setBackgroundResource(R.drawable.top_bg_touming);
	     topBar.getLeftButton().setVisibility(View.VISIBLE);
	     topBar.getRightButton().setVisibility(View.GONE);
	     topBar.getTitleView().setText("查看图片");
	     topBar.setCallback(new ViewImagesCallback(this));
	     
		Bundle extras = getIntent().getExtras();
		// getExtras() must not be null. A missing or empty url closes the screen at once.
		imageUrl = extras.getString("url");
		if (imageUrl == null || imageUrl.length() == 0) {
			finish();
			return;
		} 
		
		final ImageView imageView = (ImageView) findViewById(R.id.view_pic);		
		final DisplayMetrics metric = imageView.getResources().getDisplayMetrics();
        // 200 pixels are held back from the height. For example, an 800-pixel screen caps the
        // image at 600.
        int screenHeight = metric.heightPixels - 200;
		int screenWidth = metric.widthPixels;
		imageView.setMaxHeight(screenHeight);		
		imageView.setMaxWidth(screenWidth);
		imageView.setAdjustViewBounds(true);

		Appdata.getInstance().displayImage(imageUrl, false, imageView, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
