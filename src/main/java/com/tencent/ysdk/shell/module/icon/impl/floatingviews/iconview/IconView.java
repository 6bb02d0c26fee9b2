/*
 * Floating ball view that inflates a layout of a ball image and four red-dot images, sizes them,
 * and drives show, hide, fade and shadow effects through a Handler on the looper returned by
 * YSDKSystem.getInstance().getLooper(0). Public triggers such as enter, popShow, startShadowIcon
 * and moveToEdge post messages, often delayed, and handleMessage routes each one to a private
 * perform, hide or shadow method. fade is the exception: it dispatches its message on the caller's
 * thread. The pop-show and edge-hide motion is handed to injected animator objects, which may be
 * null. dispatchTouchEvent consumes every touch, cancelling running effects and pending shadow or
 * hide messages before passing the event to the touch strategy.
 */
package com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.thread.YSDKThreadManager;
import com.tencent.ysdk.shell.libware.ui.ViewUtils;
import com.tencent.ysdk.shell.libware.ui.res.Res;
import com.tencent.ysdk.shell.libware.util.FloatingWindowAnimatorUtils;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.FloatMenu;

public class IconView extends LinearLayout implements IconViewInterface {
	private static final String TAG = "YSDK_ICON_VIEW";

	// --------------------------------------------------------
	private static final int MSG_ICON_CHANGE_ICON_WINDOW_SHADOW = 1; // 球身显示阴影

	private static final int MSG_ICON_CHANGE_ICON_WINDOW_HIDE = -1; // 球身隐藏

	/**
	 * Message codes for mUiHandler. 28 * 16 = 448, 28 * 32 = 896 and 28 * 64 = 1792, so these,
	 * together with 1 and -1, give five distinct codes for handleMessage to switch on.
	 */
	private static final int MSG_FADE_ICON = 28 * 16; // 球身隐藏
	private static final int MSG_POP_SHOW_ICON = 28 * 32; // 球身出现

	private static final int MSG_ENTER_SHOW_ICON = 28 * 64; // 球身入场

	/**
	 * The durations and delays below are in milliseconds, since they are passed to Handler delays
	 * and setDuration.
	 */
	private static final long TIME_SHOW_HIDE_ICON = 300; 	 			// 球入场时间
	private static final long TIME_FADE_ICON = 300; 					// 球隐藏时间

	private static final long TIME_ENTER_SHOW_ICON_DELAY_ICON = 500;	// 球出现延时
	private static final long TIME_START_POP_DELAY_ICON = 200; 			// 弹球延时
	private static final long TIME_DELAY_HIDE_ICON = 300; 
	// 隐藏延时
	private static final int TIME_DELAY_SHADOW_ICON = 0; 
	// 球身显示阴影延时
	private static final long TIME_ICON_MOVE = 800; 					// 移动时间
	private static final long TIME_START_MOVE_ICON = 300; 
	// 开始移动时间

	private static final String UI_ID_ICON_VIEW = "com_tencent_ysdk_icon_icon_layout";// 图标view
	private static final String UI_ID_ICON = "com_tencent_ysdk_icon_icon";// 图标
	private static final String UI_ID_RED_LEFT = "com_tencent_ysdk_icon_icon_redl";// 小红点L
	private static final String UI_ID_RED_RIGHT = "com_tencent_ysdk_icon_icon_redr";// 小红点R
	private static final String UI_ID_RED_UP = "com_tencent_ysdk_icon_icon_redu";// 小红点U
	private static final String UI_ID_RED_DOWN = "com_tencent_ysdk_icon_icon_redd";// 小红点D

	private static final String UI_LAYOUT_ICON_VIEW = "com_tencent_ysdk_icon_icon_view";
	private boolean isNeedBallMovingAnim = false; 						// 是否需要使用球身移动动画

	private IHideIconViewAnimator mHideIconViewAnimator;

	private View mLayout;
	private ImageView mBallView; // ui
	private ImageView mRedViewL;
	private ImageView mRedViewR;
	private ImageView mRedViewU;
	private ImageView mRedViewD;

	private Bitmap mIconCache; // 图标

	/**
	 * Edge code set by the owner through setEdge. updateRedPoint shows the right dot for 0, the
	 * down dot for 2, the up dot for 3 and the left dot for any other value. The same code is
	 * passed to the pop-show and hide animators.
	 */
	private int mEdge = 0; // 球状态edge
	private Animation mIconMovingAnim; // 球身移动动画

	private int mViewWidth; // icon view width
	private int mViewHeight; // icon view height

	private int[] iconLocation = new int[2];
	private IPopShowIconViewAnimator popShowIconViewAnimator;

	/**
	 * True from the first onTouchMove until onTouchUp, so a drag starts the 0.35-to-1 alpha
	 * animation only once.
	 */
	private boolean isStartShowMoveAnimator;

	private Animator startMoveIconAlphaAnimator;

	@Override
	public int getCurrentIconViewMode() {
		return IconViewMode.NORMAL_MODE;
	}

	@Override
	public void setHideIconViewAnimator(IHideIconViewAnimator hideIconViewAnimator) {
		mHideIconViewAnimator = hideIconViewAnimator;
	}

	@Override
	public void setEdge(int edge) {
		mEdge = edge;
	}

	@Override
	public int getEdge() {
		return mEdge;
	}

	@Override
	public int getLayoutViewWidth() {
		return mViewWidth;
	}

	@Override
	public int getLayoutViewHeight() {
		return mViewHeight;
	}

	/**
	 * When isShow is false, all four dots are hidden whatever the edge. When it is true, exactly
	 * one dot is shown, chosen by mEdge.
	 */
	@Override
	public void updateViewContent(boolean isShow) {
		if (isShow) {
			updateRedPoint();
		} else {
			mRedViewR.setVisibility(INVISIBLE);
			mRedViewL.setVisibility(INVISIBLE);
			mRedViewU.setVisibility(INVISIBLE);
			mRedViewD.setVisibility(INVISIBLE);
		}
	}

	/**
	 *
	 * icon 红点显示状态更新
	 *
	 */
	private void updateRedPoint() {
		if (mEdge == 2 || mEdge == 3) {
			// 上下
			mRedViewR.setVisibility(INVISIBLE);
			mRedViewL.setVisibility(INVISIBLE);
			if (mEdge == 2) {// edge 为 2 时红点显示在下方 否则显示在上方
				mRedViewU.setVisibility(INVISIBLE);
				mRedViewD.setVisibility(VISIBLE);
			} else {
				mRedViewD.setVisibility(INVISIBLE);
				mRedViewU.setVisibility(VISIBLE);
			}
		} else {
			// 左右
			mRedViewU.setVisibility(INVISIBLE);
			if (mEdge == 0) {
				mRedViewL.setVisibility(INVISIBLE);
				mRedViewD.setVisibility(INVISIBLE);
				mRedViewR.setVisibility(VISIBLE);
			} else {
				mRedViewR.setVisibility(INVISIBLE);
				mRedViewD.setVisibility(INVISIBLE);
				mRedViewL.setVisibility(VISIBLE);
			}
		}
	}

	// 悬浮球触摸监听

	private IconViewTouchStrategy mTouchStrategy;

	@Override
	public void updateIconImage(Bitmap iconCache) {
		if (iconCache == null) {
			Logger.e(TAG, "Icon bitmap is Empty can`t update");
			return;
		}
		// 判断内存 是否需要更换
		if (mIconCache != null && mIconCache == iconCache) {
			return;
		}

		// Only a different Bitmap reference gets past the check above. Passing the same object
		// again returns early, while a new object with identical pixels still redraws.
		mIconCache = iconCache;

		// 更新UI
		updateIconOnUIThread();
	}

	/**
	 *
	 * 更新 UI
	 *
	 */
	private void updateIconOnUIThread() {

		try {
			// setImageBitmap must run on the main thread, so off it the work is posted. The
			// Runnable reads mIconCache when it runs, so two quick updates both show the latest
			// bitmap.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				mBallView.setImageBitmap(mIconCache);
			} else {
				mThreadManager.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						mBallView.setImageBitmap(mIconCache);
					}
				});
			}
		} catch (Exception e) {
			Logger.e(TAG, e);
		}
	}

	/**
	 * Stops the ball's view animation (the shadow alpha or the rotation) and cancels both injected
	 * animators. The release of a touch reaches here through dispatchTouchEvent.
	 */
	@Override
	public void clearViewAnimation() {
		// 清除localAnimation
		mBallView.clearAnimation();

		if (mHideIconViewAnimator != null) {
			mHideIconViewAnimator.cancel();
		}
		if(popShowIconViewAnimator!=null){
			popShowIconViewAnimator.cancel();
		}
	}

	@Override
	public void clearIconLayoutAnimation() {
		// Clears an animation on the inner layout only if it has already started. One that is set
		// but not yet started stays in place.
		if (mLayout.getAnimation() != null && mLayout.getAnimation().hasStarted()) {
			mLayout.clearAnimation();
		}
	}

	@Override
	public View getIconView() {
		return this;
	}

	/**
	 * 变淡:
	 */
	private static final int TIME_ICON_FADE = 300;

	@Override
	public View getIconBall() {
		// 获取ball
		return mBallView;
	}

	/**
	 * The delay is 0, so the shadow runs on a later pass of the handler's queue rather than
	 * inline, and an ACTION_DOWN that arrives before it runs removes it.
	 */
	@Override
	public void startShadowIcon() {
		// 球身显示阴影
		mUiHandler.sendEmptyMessageDelayed(MSG_ICON_CHANGE_ICON_WINDOW_SHADOW, TIME_DELAY_SHADOW_ICON);

	}

	@Override
	public void moveToEdge(boolean isUseDelay, IconViewInterface iconView) {// 隐藏并移动到
																			// 仅部分显示的特殊效果
		Message message = Message.obtain();
		// The target view travels in msg.obj, and handleMessage ignores the message unless obj
		// implements IconViewInterface. With isUseDelay the hide waits 300 ms, which gives a new
		// press time to remove it.
		message.what = MSG_ICON_CHANGE_ICON_WINDOW_HIDE;
		message.obj = iconView;
		if (isUseDelay) {
			mUiHandler.sendMessageDelayed(message, TIME_DELAY_HIDE_ICON);
		} else {
			mUiHandler.sendMessage(message);
		}
	}

	/**
	 * Removes only the pending shadow and hide messages; queued pop-show, enter and fade messages
	 * are not touched here.
	 */
	public void onDestroy() {
		mUiHandler.removeMessages(MSG_ICON_CHANGE_ICON_WINDOW_SHADOW);
		mUiHandler.removeMessages(MSG_ICON_CHANGE_ICON_WINDOW_HIDE);
	}

	public IconViewTouchStrategy getIconViewTouchStrategy() {
		return mTouchStrategy;
	}

	@Override
	public void fade() {
		Message msg = Message.obtain();
		msg.what = MSG_FADE_ICON;
		// dispatchMessage calls handleMessage at once on the calling thread instead of queueing on
		// mUiHandler's looper, so the fade starts synchronously.
		mUiHandler.dispatchMessage(msg);
	}

	@Override
	public void popShow() {
		// 弹球入场
		Message message = Message.obtain();
		// The pop-show runs 200 ms later. enter() reaches the same performPopShow path after 500
		// ms.
		message.what = MSG_POP_SHOW_ICON;
		mUiHandler.sendMessageDelayed(message, TIME_START_POP_DELAY_ICON);
	}

	@Override
	public void enter() {
		Logger.d(TAG, "enter");
		// 球入场
		Message message = Message.obtain();
		message.what = MSG_ENTER_SHOW_ICON;
		mUiHandler.sendMessageDelayed(message, TIME_ENTER_SHOW_ICON_DELAY_ICON);
	}

	@Override
	public void setPopShowIconAnimator(IPopShowIconViewAnimator popShowIconViewAnimator) {
		this.popShowIconViewAnimator = popShowIconViewAnimator;
	}


	@Override
	public void onTouchMove() {
		if(isStartShowMoveAnimator){
			return;
		}

		try {
			// The flag is set before the animator is built, so even an IllegalArgumentException
			// here blocks further attempts until onTouchUp.
			isStartShowMoveAnimator = true;
			startMoveIconAlphaAnimator = FloatingWindowAnimatorUtils.getAlphaAnimator(this,0.35f,1f);
			startMoveIconAlphaAnimator.setDuration(TIME_START_MOVE_ICON);
			startMoveIconAlphaAnimator.start();
		} catch (IllegalArgumentException e) {

		}
	}

	@Override
	public void onTouchUp() {

		isStartShowMoveAnimator = false;
		// The flag is reset first so the next drag can start the animation again. The animator is
		// cancelled only if it is still running.
		if(startMoveIconAlphaAnimator!=null && startMoveIconAlphaAnimator.isRunning()){
			startMoveIconAlphaAnimator.cancel();
		}
	}

	/**
	 *
	 * 开启变淡 动画
	 *
	 */
	private void performFade() {

		getLocationInWindow(iconLocation);

		// Fades the whole view from alpha 0.35 to fully transparent over 300 ms, always starting
		// at 0.35 rather than at the current alpha.
		ValueAnimator animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0.35f, 0.0f);
		animator.setDuration(TIME_FADE_ICON);
		animator.start();
	}

	/**
	 *
	 * 开启 弹球入场
	 *
	 */
	private void performPopShow() {
		try {
			// Hands the edge-dependent pop animation to the injected animator. An
			// IllegalArgumentException from it is printed and the animator is cancelled.
			if(popShowIconViewAnimator != null){
				popShowIconViewAnimator.popShow(mEdge,this);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			if(popShowIconViewAnimator!=null){
				popShowIconViewAnimator.cancel();
			}
		}

	}

	/**
	 *
	 * 开启 入场
	 *
	 */
	private void performEnterShow() {
		performPopShow();
	}

	/**
	 *
	 * 初始化 移动动画
	 *
	 */
	private void initIconMovingAnim() {

		// 移动
		// 球身移动动画
		if (mIconMovingAnim == null) {

			// Rotates the ball from 359 to 0 degrees around its centre, linearly over 800 ms,
			// repeating until cleared. It is built once and reused on each ACTION_DOWN that starts
			// it.
			mIconMovingAnim = new RotateAnimation(359, 0, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			LinearInterpolator lin = new LinearInterpolator();
			mIconMovingAnim.setInterpolator(lin);
			mIconMovingAnim.setDuration(TIME_ICON_MOVE);
			mIconMovingAnim.setRepeatCount(RotateAnimation.INFINITE);

		}
	}

	/**
	 *
	 * 球身显示阴影
	 *
	 */
	private void shadowIcon() {

		// 阴影透明度0.5
		Animation alphaAnimation = new AlphaAnimation(1f, 0.5f);
		// fillAfter keeps the ball at alpha 0.5 once the 300 ms run ends. clearViewAnimation
		// removes that transformation.
		alphaAnimation.setDuration(TIME_ICON_FADE);
		// 设定播放动画后保持播放结束时的状态
		alphaAnimation.setFillAfter(true);

		mBallView.startAnimation(alphaAnimation);

	}

	/**
	 *
	 * 球隐藏动画
	 *
	 */
	private void hideIcon(IconViewInterface iconView) {
		// 正式开始动画 前reset ui属性
		mBallView.setAlpha(1f);
		Logger.d(TAG, "hideIcon edge : " + mEdge);

		// Hiding does nothing without an injected hide animator. The animator receives the edge
		// and the view carried in the message.
		if (mHideIconViewAnimator != null) {
			mHideIconViewAnimator.startValueAnimatorByEdge(mEdge, iconView);
		}
	}

	private Handler mUiHandler = new Handler(YSDKSystem.getInstance().getLooper(0)) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ICON_CHANGE_ICON_WINDOW_SHADOW: {// 显示阴影
				shadowIcon();
				break;
			}
			case MSG_ICON_CHANGE_ICON_WINDOW_HIDE: {// 隐藏图标
				Object iconView = msg.obj;
				if (iconView instanceof IconViewInterface) {
					hideIcon((IconViewInterface) iconView);
				}
				break;
			}

			case MSG_POP_SHOW_ICON: // 弹球入场
				performPopShow();
				break;
			case MSG_ENTER_SHOW_ICON: // 球入场
				performEnterShow();
				break;
			case MSG_FADE_ICON: // 球隐藏
				performFade();
				break;
			}
		}
	};

	// --------------------------------------------------------------------------------------------------

	private YSDKThreadManager mThreadManager = YSDKThreadManager.getInstance();

	/**
	 * The inflated layout must contain the icon layout, the ball and the four dot ids, because the
	 * constructor reads their layout params directly.
	 */
	public IconView(Context context, IconViewTouchStrategy iconViewTouchStrategy) {
		super(context);
		mTouchStrategy = iconViewTouchStrategy;

		// 加载悬浮球布局
		LayoutInflater.from(context).inflate(Res.layout(UI_LAYOUT_ICON_VIEW), this);

		mLayout = findViewById(Res.id(UI_ID_ICON_VIEW));
		mBallView = (ImageView) findViewById(Res.id(UI_ID_ICON));

		mRedViewL = (ImageView) findViewById(Res.id(UI_ID_RED_LEFT));
		mRedViewR = (ImageView) findViewById(Res.id(UI_ID_RED_RIGHT));
		mRedViewU = (ImageView) findViewById(Res.id(UI_ID_RED_UP));
		mRedViewD = (ImageView) findViewById(Res.id(UI_ID_RED_DOWN));
		// The XML sizes are the defaults. A positive width and height from FloatMenu, converted
		// with dip2px, replace both. A zero or negative value in either one keeps both XML values.
		mViewWidth = mLayout.getLayoutParams().width;
		mViewHeight = mLayout.getLayoutParams().height;
		// 容错性处理
		int width = FloatMenu.getMenuInstance().getIconSizeWidth();
		int height = FloatMenu.getMenuInstance().getIconSizeHeight();
		if (width > 0 && height > 0) {
			mViewWidth = ViewUtils.dip2px(getContext(), width);
			mViewHeight = ViewUtils.dip2px(getContext(), height);
		}
		// 更新layout大小
		ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
		// The size is written into the existing layout params of both the inner layout and the
		// ball, so they match getLayoutViewWidth and getLayoutViewHeight.
		layoutParams.width = mViewWidth;
		layoutParams.height = mViewHeight;
		layoutParams = mBallView.getLayoutParams();
		layoutParams.width = mViewWidth;
		layoutParams.height = mViewHeight;
		// 实例化 动画变量
		initIconMovingAnim();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Any touch stops the hide animation, restores full alpha and cancels the pop-show before
		// the action is examined.
		if(mHideIconViewAnimator!=null){
			mHideIconViewAnimator.clearAnimator(this);
			setAlpha(1f);
		}

		if(popShowIconViewAnimator != null){
			popShowIconViewAnimator.cancel();
		}

		if (mTouchStrategy != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (this.isNeedBallMovingAnim) {
					mBallView.startAnimation(mIconMovingAnim);
				}
				// A new press removes a pending shadow or hide, so the ball is not dimmed or moved
				// off while it is being touched.
				mUiHandler.removeMessages(MSG_ICON_CHANGE_ICON_WINDOW_SHADOW);
				mUiHandler.removeMessages(MSG_ICON_CHANGE_ICON_WINDOW_HIDE);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				clearViewAnimation();
				break;
			}

			// The strategy receives the inner layout, not this view, and reads its measured size
			// when clamping locations.
			mTouchStrategy.handleTouchEvent(mLayout, event);
		}

		// Returning true consumes every event, even when mTouchStrategy is null, and because super
		// is never called, child views never receive touches.
		return true;
	}

}
