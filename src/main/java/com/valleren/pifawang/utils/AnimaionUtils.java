/*
 * Builds a new Android view animation for one of five integer type codes. Each animation lasts 500
 * ms: one shrinks the view into its top-left corner, and the others slide it by one full width or
 * height. Any other code yields null.
 */
package com.valleren.pifawang.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimaionUtils {
	/**
	 * 向左上角缩小的动画
	 */
	public static final int TYPE_SHRUNK_TO_LEFT_TOP = 1;
	/**
	 * 向右上角全屏的动画
	 */
	public static final int TYPE_TO_RIGHT_TOP = 2;
	/**
	 * 向左侧退出的动画
	 */
	public static final int TYPE_TO_LEFT = 3;
	/**
	 * 向右侧退出的动画
	 */
	public static final int TYPE_TO_RIGHT = 4;
	/**
	 * 向下侧退出的动画
	 */
	public static final int TYPE_TO_BOTTOM = 5;

	public Animation getAnimation(int type) {
		Animation anim = null;
		switch (type) {
		case TYPE_SHRUNK_TO_LEFT_TOP:
			// Both axes scale from 1 to 0 around a pivot at the view's own (0,0), so the view
			// collapses into its top-left corner.
			anim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0);
			anim.setDuration(500);
			break;
		case TYPE_TO_RIGHT_TOP:
			// X goes from 1.0 to 0 and Y from -1.0 to 0 of the view's own size, so the view slides
			// in from one width right and one height up, ending at its normal place.
			anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			anim.setDuration(500);
			break;
		case TYPE_TO_LEFT:
			// Only X changes, from 0 to -1.0 of the view's width, moving it fully off to the left.
			anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			anim.setDuration(500);
			break;
		case TYPE_TO_RIGHT:
			anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			anim.setDuration(500);
			break;
		case TYPE_TO_BOTTOM:
			// Only Y changes, from 0 to 1.0 of the view's own height.
			anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
			anim.setDuration(500);
			break;
		// Unknown codes leave anim null, so callers must check before using it.
		default:
			break;
		}
		return anim;
	}
}
