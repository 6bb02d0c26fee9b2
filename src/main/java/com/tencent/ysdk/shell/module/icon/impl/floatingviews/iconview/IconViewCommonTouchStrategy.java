/*
 * Turns raw touch events on the floating ball into click, drag and release callbacks. A press arms
 * a click flag that expires after the system tap timeout and a throttle flag that drops further
 * presses for 1000 ms; delayed messages on a main-looper Handler reset both. Once the pointer
 * strays more than 12 px from the press point, each move shifts the window's layout position by
 * the raw-coordinate delta and reports it through onTouchMove. A release either fires onClick or
 * computes the edge and clamps the final position before calling onTouchUp. setLayoutParams must
 * be called before any drag, because move and release read the window's x and y from it.
 */
package com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.ui.ViewUtils;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.notch.IconViewInterceptor;
import com.tencent.ysdk.shell.module.icon.util.IconViewUtils;

import java.util.ArrayList;
import java.util.List;

public class IconViewCommonTouchStrategy implements IconViewTouchStrategy {

	private static final String TAG = "IconViewCommonTouchStrategy";

	private static final int BASE_WHAT = 21;

	/**
	 * 21 * 1024 = 21504 and 21 * 2048 = 43008, two distinct message codes for mHandler.
	 */
	private static final int CLICK_CALLBACK = BASE_WHAT * (1 << 10); // 点击回调

	private static final int THROTTLE_CALLBACK = BASE_WHAT * (1 << 11); // 限制点击回调

	private static final long CLICK_TIME_OUT = ViewConfiguration.getTapTimeout(); // 点击时间
	/**
	 * 限制点击 操作的时间 ms
	 */
	private static final long THROTTLE_TIME_OUT = 1000;
	// 最小移动距离 常数 = 12
	private static final int MIN_MOVE_DISTANCE = 12;

	/**
	 * True from ACTION_DOWN until the tap timeout passes or the first counted move arrives. A
	 * release counts as a click only while it is true.
	 */
	private boolean mIsClick; // 点击
	/**
	 * Stops a second onClick for the same press.
	 */
	private boolean mIsClickConsumed;// 是否已消耗
	/**
	 * While true, ACTION_DOWN is ignored entirely and the recorded press point is not reset.
	 */
	private boolean mIsThrottle; // 限制
	private Context mContext;
	private IconViewTouchCallback mCallback;
	/**
	 * 位置拦截器
	 */
	private List<IconViewInterceptor> mInterceptor = new ArrayList<>();


	/**
	 * Raw screen pixels: the last processed move point, the press point and the point of the
	 * current event.
	 */
	private float xLastInScreen; // 上次在屏幕上的 x
	private float yLastInScreen; // 上次在屏幕上的 y
	private float xDownInScreen; // 按下屏幕时 的 x
	private float yDownInScreen; // 按下屏幕时 的 y
	private float xInScreen; // 在屏幕内 的 x
	private float yInScreen; // 在屏幕内 的 y

	private Point mLocation = new Point(); // 定位位置

	// 适配刘海使用
	private WindowManager.LayoutParams layoutParams;
	/**
	 * Static, so setAppNotchSupport on any instance switches interceptor correction on or off for
	 * every instance.
	 */
	private static boolean sIsAppNotchSupport;
	/**
	 * Replaced by the rect of the interceptor that last corrected a location, and passed to the
	 * edge computation on release.
	 */
	private Rect mScreenRect = new Rect();

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CLICK_CALLBACK:
				mIsClick = false;
				break;
			case THROTTLE_CALLBACK:
				mIsThrottle = false;
				break;
			default:
				break;
			}
		}
	};

	public IconViewCommonTouchStrategy(Context context, IconViewTouchCallback callback) {
		mContext = context;
		mCallback = callback;
	}

	@Override
	public void handleTouchEvent(View contentView, MotionEvent event) {
		xInScreen = event.getRawX();
		yInScreen = event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press within 1000 ms of the previous one is dropped here, unless a drag has
			// cleared the throttle, so no click state or callback is produced.
			if (mIsThrottle) {
				Logger.d(TAG, "isThrottle");
				return;
			}

			handleActionDown(event);
			break;
		case MotionEvent.ACTION_MOVE: // 滑动事件
			// Moves within 12 px of the press point on both axes are ignored, and xLastInScreen is
			// not advanced, so the first counted move carries the whole offset from the press.
			// Example: press at x 200, move to 205 is ignored, move to 214 gives a delta of 14.
			if (needUpdateViewPosition()) {
				// 更新 悬浮窗位置
				handleActionMove(contentView, event);
			}

			break;
		case MotionEvent.ACTION_UP: // 松开事件
			// A click returns here and skips the position and edge work in handleActionUp.
			if (handleActionClick(contentView)) {
				return;
			}

			handleActionUp(contentView);

			break;

		case MotionEvent.ACTION_CANCEL:
			// Cancel only reports onCancel. No location is computed, and the pending messages
			// still reset the flags later.
			if (mCallback != null) {
				mCallback.onCancel();
			}
			break;
		default:
			break;
		}
	}

	/**
	 *
	 * 按下屏幕事件
	 *
	 * @param event
	 *            事件信息
	 */
	private void handleActionDown(MotionEvent event) {
		// 判断是否是点击事件
		mIsClick = true;// 点击事件切换成true
		mIsClickConsumed = false; // 未消耗
		mIsThrottle = true;// 限制这个动作的触发为一段时间
		// Unless a move cancels them, these messages clear the click flag after the tap timeout
		// and the throttle after 1000 ms.
		mHandler.sendEmptyMessageDelayed(CLICK_CALLBACK, CLICK_TIME_OUT);
		mHandler.sendEmptyMessageDelayed(THROTTLE_CALLBACK, THROTTLE_TIME_OUT);

		if (mCallback != null) {
			mCallback.onTouchDown();
		}

		// Each move adds only the delta since the previous raw screen point.
		xLastInScreen = event.getRawX();
		yLastInScreen = event.getRawY();
		xDownInScreen = event.getRawX();
		yDownInScreen = event.getRawY();
	}

	/**
	 *
	 * 移动 事件
	 *
	 * @param contentView
	 *            view
	 * @param event
	 *            事件信息
	 */
	private void handleActionMove(View contentView, MotionEvent event) {
		// 移动时,更新并返回,不触发点击消耗
		if (mIsClick) {
			// The first counted move turns the press into a drag and lifts the throttle at once,
			// so a new press right after a drag is accepted.
			mIsClick = false;

			// 取消回调
			mIsThrottle = false;
			mHandler.removeMessages(CLICK_CALLBACK);
			mHandler.removeMessages(THROTTLE_CALLBACK);
		}

		// 移动悬浮窗
		if (mCallback != null) {
			int xDistance = (int) (xInScreen - xLastInScreen);
			int yDistance = (int) (yInScreen - yLastInScreen);
			// Example: layoutParams.x 100, previous raw x 300 and current raw x 310 give
			// mLocation.x 110.
			mLocation.x = layoutParams.x + xDistance;
			mLocation.y = layoutParams.y + yDistance;

			xLastInScreen = event.getRawX();
			yLastInScreen = event.getRawY();
			// Interceptor correction runs before the callback, so onTouchMove receives the
			// adjusted point.
			correctLocation(contentView, mLocation);
			mCallback.onTouchMove(mLocation.x, mLocation.y);
		}
	}

	/**
	 *
	 * 处理点击 事件
	 *
	 * @param contentView
	 *            view
	 */
	private boolean handleActionClick(View contentView) {
		// 点击事件 移动一段距离当成滑动
		if (mIsClick) {
			if (mIsClickConsumed) {
				return true;
			}

			// Marked before the callback, so no later path can report this press twice.
			mIsClickConsumed = true;

			// 取消回调
			mHandler.removeMessages(CLICK_CALLBACK);

			if (mCallback != null) {
				mCallback.onClick(contentView);
			}
			return true;
		}
		return false;
	}

	/**
	 *
	 * 处理松开事件
	 *
	 * @param contentView
	 *            view
	 */
	private void handleActionUp(View contentView) {
		// 移动悬浮窗
		if (mCallback != null) {
			// A press held past the tap timeout and released without moving arrives here with a
			// zero delta. The order is correction, then edge detection with the current screen
			// rect, then clamping, because the clamp depends on the edge.
			int xDistance = (int) (xInScreen - xLastInScreen);
			int yDistance = (int) (yInScreen - yLastInScreen);
			mLocation.x = layoutParams.x + xDistance;
			mLocation.y = layoutParams.y + yDistance;
			correctLocation(contentView, mLocation);
			// 获取悬浮球边缘
			int edge = IconViewUtils.getIconViewEdgeByLocation(contentView, mLocation.x, mLocation.y, getScreenRect());
			Logger.d(TAG, "edge : " + edge);
			// 适配边缘 之后矫正位置
			correctLocationIfCorners(edge, contentView, mLocation);
			mCallback.onTouchUp(mLocation.x, mLocation.y, edge);
		}
	}

	/**
	 * 按悬浮球所在边缘 将位置限制在屏幕内
	 *
	 * @param edge
	 */
	private void correctLocationIfCorners(int edge, View contentView, Point location) {
		// 获取 screen wdith
		int width = ViewUtils.getScreenWidth(mContext);
		int height = ViewUtils.getScreenHeight(mContext);
		// Clamping by edge code: 0, 2 and unknown codes keep x at least 0 and y within the screen;
		// 1 clamps y only; 3 clamps x only. Example: screen height 1920, measured height 120 and y
		// 1850 give y 1800.
		switch (edge) {
			case 0:
			default:
				if (location.x < 0) {
					location.x = 0;
				}
				if (location.y < 0) {
					location.y = 0;
				} else if (location.y > height - contentView.getMeasuredHeight()) {
					location.y = height - contentView.getMeasuredHeight();
				}
				if (location.x < 0) {
					location.x = 0;
				}

				break;
			case 1:
				if (location.y < 0) {
					location.y = 0;
				} else if (location.y > height - contentView.getMeasuredHeight()) {
					location.y = height - contentView.getMeasuredHeight();
				}
				break;

			case 2:
				if(location.x < 0) {
					location.x=0;
				}
				if(location.y < 0) {
					location.y=0;
				} else if (location.y > height - contentView.getMeasuredHeight()) {
					location.y = height - contentView.getMeasuredHeight();
				}
				break;
			case 3:
				if (location.x > width - contentView.getMeasuredWidth()) {
					location.x = width - contentView.getMeasuredWidth();
				} else if(location.x < 0){
					location.x =0;
				}
				break;
		}
	}

	/**
	 * 是否需要更新视图位置
	 *
	 * @return 根据 最小移动距离标准 阈值判断是否需要更新视图位置
	 */
	private boolean needUpdateViewPosition() {
		// Measured from the press point, not the last move, so once the pointer passes 12 px every
		// later move is processed.
		return Math.abs(xInScreen - xDownInScreen) > MIN_MOVE_DISTANCE || Math.abs(yInScreen - yDownInScreen) > MIN_MOVE_DISTANCE;
	}

	@Override
	public void addInterceptor(IconViewInterceptor interceptor) {
		mInterceptor.add(interceptor);
	}


	@Override
	public void forceCorrectLocation(View contentView, Point location) {
		correctLocation(contentView, location, true);
	}

	@Override
	public void correctLocation(View contentView, Point location) {
		correctLocation(contentView, location, false);
	}

	/**
	 *
	 * 通过拦截器修正位置
	 */
	private void correctLocation(View contentView, Point location, boolean mustHide) {
		// Without notch support the location passes through unchanged and mScreenRect keeps its
		// previous value.
		if (!sIsAppNotchSupport) {
			Logger.d(TAG, "app not support notch");
			return;
		}
		// Interceptors are tried in the order they were added. The first that reports a correction
		// supplies the screen rect and ends the loop.
		for (IconViewInterceptor interceptor : mInterceptor) {
			if (interceptor.correctLocation(contentView, location, mustHide)) {
				mScreenRect = interceptor.getScreenRect();
				break;
			}
		}
	}

	@Override
	public void setAppNotchSupport(boolean isAppNotchSupport) {
		sIsAppNotchSupport = isAppNotchSupport;
	}

	@Override
	public Rect getScreenRect() {
		return mScreenRect;
	}

	@Override
	public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}
}
