package com.valleren.pifawang.interfaces;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
	/**
	 *  函数：
	 * imageLoaded
	 * 当图片加载完成的时候，调用此函数，完成图片的设置
	 * 
	 * @param imageDrawable
	 * @param imageUrl
	 */
	public void imageLoaded(Drawable imageDrawable, String imageUrl);
}
