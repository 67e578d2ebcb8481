package com.telmedex.i.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Gives Html.fromHtml the images of an HTML text: the default drawable at first, then the loaded
 * picture, redrawing the TextView once it has arrived. The image loader keeps its own cache, so
 * the folder named by dir is not needed.
 */
public class HtmlImageGetter implements Html.ImageGetter {
	private final TextView mTextView;
	private final Drawable mDefaultDrawable;
	private final Context mContext;

	public HtmlImageGetter(TextView textView, String dir, Drawable defaultDrawable, Context context) {
		mTextView = textView;
		mDefaultDrawable = defaultDrawable;
		mContext = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		final LevelListDrawable drawable = new LevelListDrawable();
		drawable.addLevel(0, 0, mDefaultDrawable);
		drawable.setBounds(0, 0, mDefaultDrawable.getIntrinsicWidth(), mDefaultDrawable.getIntrinsicHeight());
		ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				drawable.addLevel(1, 1, new BitmapDrawable(mContext.getResources(), loadedImage));
				drawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
				drawable.setLevel(1);
				mTextView.setText(mTextView.getText());
			}
		});
		return drawable;
	}
}
