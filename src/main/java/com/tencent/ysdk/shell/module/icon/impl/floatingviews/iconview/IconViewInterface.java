/*
 * Contract between the floating-ball view and its owner: size and edge queries, red-dot and bitmap
 * updates, animation triggers, touch-phase hooks, and the injected pop-show and hide animators
 * that the view hands its motion to.
 */
package com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview;

import android.graphics.Bitmap;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IconViewInterface {

	/**
	 *
	 * 设置icon边缘位置
	 *
	 * @param edge
	 */
	void setEdge(final int edge);

	/**
	 *
	 * 获取icon边缘位置
	 *
	 */
	int getEdge();

	/**
	 *
	 * 获取面板宽度
	 *
	 */
	int getLayoutViewWidth();

	/**
	 *
	 * 获取面板高度
	 *
	 */
	int getLayoutViewHeight();

	/**
	 *
	 * 更新数据
	 *
	 * @param isShow
	 *            是否显示红点
	 */
	void updateViewContent(boolean isShow);

	/**
	 * @param iconCache
	 *            图标内存
	 *
	 *            更新图标
	 */
	void updateIconImage(Bitmap iconCache);

	void clearViewAnimation();

	void clearIconLayoutAnimation();

	View getIconView();
	/**
	 *
	 * 获取悬浮球
	 *
	 */
	View getIconBall();


	void startShadowIcon();
	/**
	 * 边缘移动
	 *
	 * 球停靠褪色
	 */
	void moveToEdge(boolean isUseDelay, IconViewInterface iconView);

	/**
	 *
	 * 回收view
	 */
	void onDestroy();

	/**
	 * 图标触摸事件
	 */
	IconViewTouchStrategy getIconViewTouchStrategy();

	/**
	 * 悬浮球状态
	 */

	@Retention(RetentionPolicy.SOURCE)
	public @interface IconViewMode {
		// normal 悬浮球
		int NORMAL_MODE = 0;
		// priorityBubble 气泡
		int BUBBLE_MODE = 1;
		// 气泡 伸缩 显隐
		int BUBBLE_STRETCHING_OR_SHRINKING = 2;
		// 气泡走到在某位置下的放大消失效果
		int BUBBLE_EMERGE_OR_SHRINK = 3;

	}

	/**
	 * Returns one of the IconViewMode constants, so callers can tell a plain ball from the bubble
	 * variants; IconView always returns NORMAL_MODE.
	 */
	int getCurrentIconViewMode();

	void fade();

	void popShow();

	void enter();

	/**
	 * IconView checks both injected animators for null before each use, so leaving either unset
	 * skips that effect.
	 */
	void setPopShowIconAnimator(IPopShowIconViewAnimator popShowIconViewAnimator);

	void setHideIconViewAnimator(IHideIconViewAnimator hideIconViewAnimator);

	/**
	 * Called as a drag begins and when it ends; IconView uses the pair to run a brighten animation
	 * only once per drag.
	 */
	void onTouchMove();

	void onTouchUp();
}
