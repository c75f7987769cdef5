package com.selrelor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * CircleEntityView - 照片流的一页: 图片和下载进度条; 点击交给 tapCallback (显示/隐藏界面).
 */
public final class CircleEntityView extends FrameLayout {
	DoneCallback tapCallback;
	ImageView imageView;
	ProgressBar progressBar;
	final Handler handler = new CircleEntityHandler(this);
	CachedFile entity;
	String imagePath;
	int loadCount;
	int position;
	int windowWidth;
	int windowHeight;

	public CircleEntityView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run after inflation and before loadEntityImage, since it looks up the image and
	 * progress child views.
	 */
	final void initView(final int width, final int height, final int minWidth) {
		windowWidth = width;
		windowHeight = height;
		imageView = (ImageView) findViewById(R.id.image);
		imageView.setMinimumWidth(minWidth);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		setOnClickListener(new CircleEntityClickListener(this));
	}

	final void showDrawable(final Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}

	final void showBitmap(final Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Each call replaces the shown entity and starts a new download task for its url.
	 */
	final void loadEntityImage(final CachedFile file) {
		entity = file;
		position = 0;
		new ImageDownloadTask(this).execute(new String[] { file.getUrl() });
	}
}
