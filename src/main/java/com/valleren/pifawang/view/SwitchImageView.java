/*
 * An ImageView that shows random pictures from the assets folder "pictures", changing them in a
 * background loop. get1stRandomImage must run first: it lists the folder, creates the random
 * helper and the list of used indices, and decodes the first picture. startAnim then runs run() on
 * a new thread. Each round decodes the next picture and waits out the rest of switchTime before
 * swapping it in. Detaching from the window sets isStop, which ends the loop after its current
 * round.
 */
package com.valleren.pifawang.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.interfaces.ImageCallback;
import com.valleren.pifawang.utils.RandomUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SwitchImageView extends ImageView implements Runnable,ImageCallback{
	public static int randomCount = 1;
	private int switchTime = Constants.SWITCH_TIME;// 默认两秒切换时间
	private Bitmap currentImage,tmpImage;
	/**
	 * Volatile so the loop thread sees the flag set on the UI thread.
	 */
	private volatile boolean isStop = false;
	Context context;
	RandomUtils random;
	AssetManager manager;
	String[] files;
	int len;
	/**
	 * Indices already shown; it is passed to getUnusedRandom with every pick.
	 */
	List<Integer> bitmapIndex;
	public SwitchImageView(Context context) {
		super(context);
		this.context = context;
	}
	public SwitchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * 获取第一个随机显示图片
	 * @throws IOException
	 */
	public void get1stRandomImage() throws IOException{
		// 从bitmapIndex中获取一个不重复的标签
		random = new RandomUtils();
		bitmapIndex = new ArrayList<Integer>();
		manager = context.getAssets();
		files = manager.list("pictures");
		// If listing returns null, nothing is loaded and len stays 0.
		if(files!=null){
			len = files.length;
			int ran = random.getUnusedRandom(len, bitmapIndex);
			InputStream in = manager.open("pictures/"+files[ran]);
			currentImage = BitmapFactory.decodeStream(in);
			in.close();
			postInvalidate();
		}
	}
	@Override
	public void run() {
		long startTime,endTime,offset;
		while(!isStop){
			startTime = System.currentTimeMillis();
			// 从bitmapIndex中获取一个不重复的标签
			int tmpIndex = random.getUnusedRandom(len,bitmapIndex);
			// 先加载下一张图片，剩余的时间再等待
			try {
				InputStream in = manager.open("pictures/"+files[tmpIndex]);
				tmpImage = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			endTime = System.currentTimeMillis();
			// Example: with switchTime 2000 and a decode taking 300 ms, the thread sleeps 1700 ms,
			// so each picture stays about two seconds. A decode of 2000 ms or more swaps at once.
			offset = endTime - startTime;
			if(offset>=switchTime){
				currentImage = tmpImage;
			}else{
				try {
					Thread.sleep(switchTime-offset);
					currentImage = tmpImage;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// postInvalidate is callable from this worker thread; onDraw then runs on the UI
			// thread.
			postInvalidate();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isStop = true;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Pushes the latest bitmap into the ImageView on each draw, so a swap shows after the next
		// invalidate.
		setImageBitmap(currentImage);
	}
	
	/**
	 * 开始播放
	 */
	public void startAnim(){
		// Relies on random, manager and files set by get1stRandomImage. Each call starts another
		// loop thread that shares these fields.
		new Thread(this).start();
	}
	/**
	 * 获取图片切换的时间间隔
	 * @return
	 */
	public int getSwitchTime() {
		return switchTime;
	}
	/**
	 * 设置图片切换的间隔
	 * @param switchTime
	 */
	public void setSwitchTime(int switchTime) {
		this.switchTime = switchTime;
	}
	@Override
	public void imageLoaded(Drawable imageDrawable, String imageUrl) {
		// The delivered drawable is not used; the callback only requests a redraw.
		postInvalidate();
	}
}
