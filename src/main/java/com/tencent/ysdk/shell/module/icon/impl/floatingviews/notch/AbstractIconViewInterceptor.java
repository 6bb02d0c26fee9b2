/*
 * Keeps a floating icon's proposed screen position clear of the display notch. correctLocation
 * gets notch data from the INotch that a subclass supplies, then sends the position to a landscape
 * or portrait handler chosen from the activity's orientation. Each handler resets the shared
 * mScreenRect to the usable area and clamps the Point in place: x in landscape, y in portrait.
 * When isAroundNotch is overridden to return true and the call isn't forced, the position is
 * clamped against the notch only where the icon would overlap the notch rectangle.
 */
package com.tencent.ysdk.shell.module.icon.impl.floatingviews.notch;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.device.DeviceUtils;
import com.tencent.ysdk.shell.libware.device.notch.INotch;
import com.tencent.ysdk.shell.libware.device.notch.NotchInfo;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.ui.ViewUtils;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IconViewInterface;

public abstract class AbstractIconViewInterceptor implements IconViewInterceptor {
	private static final String TAG = "AbstractIconViewInterceptor";
	private YSDKSystem mSystem;
	/**
	 * One Rect is reused and overwritten on every landscape or portrait correction. getScreenRect
	 * hands out this same instance, so callers see it change on later corrections.
	 */
	private Rect mScreenRect = new Rect();

	public AbstractIconViewInterceptor(YSDKSystem system) {
		mSystem = system;
	}

	@Override
	public boolean correctLocation(View target, Point location, boolean isForce) {
		// Returns false without touching location when no notch is reported or any input is
		// missing. True means location may have been changed in place.
		INotch iNotch = getINotch();
		if (iNotch == null) {
			Logger.d(TAG, "iNotch null");
			return false;
		}

		NotchInfo notchInfo = iNotch.getNotchInfo(mSystem.getActivity());
		if (!notchInfo.hasNotch()) {
			return false;
		}
		if (target == null) {
			Logger.d(TAG, "target null");
			return false;
		}
		if (location == null) {
			Logger.d(TAG, "location null");
			return false;
		}

		// If the orientation is neither landscape nor portrait, nothing is clamped and mScreenRect
		// keeps its last value, yet true is still returned.
		int ori = DeviceUtils.getOrientation(mSystem.getActivity());
		correctLocationByOrientation(target, ori, notchInfo, location, isForce);

		return true;
	}

	@Override
	public Rect getScreenRect() {
		return mScreenRect;
	}

	protected boolean isAroundNotch() {
		return false;
	}

	protected abstract INotch getINotch();

	/**
	 * The icon overlaps the notch vertically when its top edge is within one icon height above the
	 * notch top and below the notch bottom. For example, with a notch from y=0 to y=100 and an
	 * icon 120 high, any y from -119 to 99 overlaps.
	 */
	private boolean isYInNotchArea(Point location, Rect rect, View target) {
		int height = target.getMeasuredHeight();
		if (target instanceof IconViewInterface) {
			height = ((IconViewInterface) target).getLayoutViewHeight();
		}
		return location.y > rect.top - height && location.y < rect.bottom;
	}

	/**
	 * This is the horizontal counterpart of isYInNotchArea. With a notch from x=500 to x=700 and
	 * an icon 150 wide, any x from 351 to 699 overlaps.
	 */
	private boolean isXInNotchArea(Point location, Rect rect, View target) {
		int width = target.getMeasuredWidth();
		if (target instanceof IconViewInterface) {
			width = ((IconViewInterface) target).getLayoutViewWidth();
		}
		return location.x > rect.left - width && location.x < rect.right;
	}

	/**
	 * 按屏幕方向修正刘海屏下的显示位置
	 */
	private void correctLocationByOrientation(View target, int ori,
											  NotchInfo notchInfo, Point location, boolean isForce) {
		Rect rect = notchInfo.getRect();
		final int screenWindowWidth = ViewUtils
				.getScreenWindowWidth(mSystem.getActivity());
		final int screenWindowHeight = ViewUtils
				.getScreenWindowHeightByActivity(mSystem.getActivity());
		Logger.d(TAG, "ori = " + ori);

		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			correctLocationOnLandscape(screenWindowWidth, screenWindowHeight,
					rect, target, location, isForce);
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			correctLocationOnPortrait(screenWindowWidth, screenWindowHeight,
					rect, target, location, isForce);
		}
	}

	private void correctLocationOnLandscape(final int screenWindowWidth,
											final int screenWindowHeight, Rect rect, View target,
											Point location, boolean isForce) {
		// In landscape the notch sits on a side edge, so the width of its rectangle is the strip
		// to avoid. The usable rect is shortened on the right by that strip, whichever side the
		// notch is on.
		int width = rect.right - rect.left;
		mScreenRect.left = 0;
		mScreenRect.top = 0;
		mScreenRect.right = screenWindowWidth - width;
		mScreenRect.bottom = screenWindowHeight;

		if (isAroundNotch() && !isForce) {
			// A notch rectangle starting at x=0 counts as a left notch, and any other left edge
			// counts as a right notch.
			if (rect.left == 0) {
				modifyLocationXAroundLeftNotch(screenWindowWidth, rect, target,
						location, width);
			} else {
				modifyLocationXAroundRightNotch(rect, target, location);
			}
		} else {
			modifyLocationX(screenWindowWidth, target, location, width);
		}

	}

	// 右刘海圆角下面的元素处理
	private void modifyLocationXAroundRightNotch(Rect rect, View target,
												 Point location) {
		// The icon is pushed left of the notch only when it overlaps the notch vertically.
		// Otherwise only the left screen edge limits it.
		if (isYInNotchArea(location, rect, target)) {
			if (location.x > rect.left - target.getWidth()) {
				location.x = rect.left - target.getWidth();
			} else if (location.x <= 0) {
				location.x = 0;
			}
		} else {
			if (location.x <= 0) {
				location.x = 0;
			}
		}

	}

	// 左刘海圆角下面的元素处理
	private void modifyLocationXAroundLeftNotch(int screenWindowWidth,
												Rect rect, View target, Point location, int width) {
		// The icon is pushed right past the notch strip only when it overlaps the notch
		// vertically. The right screen edge limits it in both cases.
		if (isYInNotchArea(location, rect, target)) {
			if (location.x < width) {
				location.x = width;
			} else if (location.x > screenWindowWidth - target.getWidth()) {
				location.x = screenWindowWidth - target.getWidth();
			}
		} else {
			if (location.x > screenWindowWidth - target.getWidth()) {
				location.x = screenWindowWidth - target.getWidth();
			}
		}
	}

	// 普通左右刘海屏处理
	private void modifyLocationX(int screenWindowWidth, View target,
								 Point location, int width) {
		Logger.d(TAG, "modifyLocationX width = " + width);
		// Both sides lose one notch width. For example, with a screen width of 2340, a notch width
		// of 80 and an icon 150 wide, x=50 becomes 80 and x=2200 becomes 2340-80-150=2110.
		if (location.x <= width) {
			location.x = width;
		} else if (location.x > screenWindowWidth - width - target.getWidth()) {
			location.x = screenWindowWidth - width - target.getWidth();

		}
	}

	private void correctLocationOnPortrait(int screenWindowWidth,
										   int screenWindowHeight, Rect rect, View target, Point location,
										   boolean isForce) {
		mScreenRect.left = 0;
		mScreenRect.top = 0;
		mScreenRect.right = screenWindowWidth;
		// In portrait the notch height is removed from the bottom of the usable rect, while the
		// clamp below keeps the icon below the notch at the top.
		int height = rect.bottom - rect.top;
		mScreenRect.bottom = screenWindowHeight - height;

		if (isAroundNotch() && !isForce) {
			if (isXInNotchArea(location, rect, target)) {
				modifyLocationY(screenWindowHeight, target, location, height);
			} else {
				// When the icon is clear of the notch horizontally, only its bottom is kept on
				// screen and it may reach y=0.
				if (location.y > screenWindowHeight - target.getHeight()) {
					location.y = screenWindowHeight - target.getHeight();
				}
			}
		} else {
			modifyLocationY(screenWindowHeight, target, location, height);
		}
	}

	private void modifyLocationY(int screenWindowHeight, View target,
								 Point location, int height) {
		// For example, with a notch 90 high, a screen 2000 high and an icon 150 high, y=40 becomes
		// 90 and y=1900 becomes 1850.
		if (location.y <= height) {
			location.y = height;
		} else if (location.y > screenWindowHeight - target.getHeight()) {
			location.y = screenWindowHeight - target.getHeight();
		}
	}
}
