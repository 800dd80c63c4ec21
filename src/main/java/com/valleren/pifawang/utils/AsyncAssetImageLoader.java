/*
 * Loads Drawables from the app's assets by name, decoding on background threads and caching
 * results behind soft references so memory can be reclaimed. loadDrawable returns a cached
 * drawable at once. Otherwise it returns null and starts a thread that decodes the asset and
 * stores it in the cache. A Handler then passes the result to the callback on the thread that made
 * the call, which therefore needs a Looper.
 */
package com.valleren.pifawang.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.valleren.pifawang.interfaces.ImageCallback;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片并缓存
 */
public class AsyncAssetImageLoader {
	Context context;
	private Map<String, SoftReference<Drawable>> imageCache;  
	public AsyncAssetImageLoader(Context context){
		this.context = context;
		// 多个加载线程同时写入缓存
		imageCache = Collections.synchronizedMap(new HashMap<String,SoftReference<Drawable>>());
	}
	public Drawable loadDrawable(final String imageName,final ImageCallback imageCallback){
		// An entry can exist whose soft reference was cleared; in that case control falls through
		// and the image is loaded again.
		if (imageCache.containsKey(imageName)) {
			SoftReference<Drawable> softReference = imageCache.get(imageName);
			Drawable cachedDrawable = softReference.get();
			if (cachedDrawable != null) {
				return cachedDrawable;
			}
		}

		// The Handler is created on the caller's thread, so imageLoaded runs there rather than on
		// the worker thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				imageCallback.imageLoaded((Drawable) msg.obj, imageName);
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromAssets(imageName);
				// A null result from a failed open is cached too; its get() then returns null, so
				// the next call reloads it.
				imageCache.put(imageName, new SoftReference<Drawable>(drawable));
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}).start();
		// Null means "not ready yet"; the drawable arrives later through imageCallback.
		return null;
	}
	private Drawable loadImageFromAssets(String imageName) {
		// If opening fails, the error is only printed and in stays null. The close below is
		// guarded so it runs only on a stream that was opened.
		InputStream in = null;
		try {
			in = context.getResources().getAssets().open(imageName);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Drawable drawable = Drawable.createFromStream(in, "src");
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return drawable;
	}
}
