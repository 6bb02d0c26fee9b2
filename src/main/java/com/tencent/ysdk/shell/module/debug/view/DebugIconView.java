/*
 * Shows a draggable floating debug icon in its own window, and a tap on it opens the debug config
 * panel through DebugViewManager. onTouchEvent records where a touch starts, moves the window once
 * the finger has travelled more than MOVEMENT pixels, and on release either snaps the icon to x 0
 * or treats the gesture as a click. The icon spins while a finger is down. showDebugIconView must
 * run before any drag, since it supplies the window manager that the move code uses.
 */
package com.tencent.ysdk.shell.module.debug.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.ysdk.shell.libware.ui.res.Res;
import com.tencent.ysdk.shell.module.debug.DebugViewManager;

public class DebugIconView extends LinearLayout implements View.OnClickListener {
    private static final String UI_LAYOUT_DEBUG_ICON_VIEW = "com_tencent_ysdk_debug_icon_view";
    private static final String UI_IMAGEVIEW_DEBUG_ICON_IMAGE = "com_tencent_ysdk_debug_icon_image";
    /**
     * A move counts as a drag only when either axis differs from the down point by more than this
     * many pixels; a 12 pixel wobble still counts as a tap.
     */
    private static final int MOVEMENT = 12;
    /**
     * Subtracted from y on every drag update, so the window sits 60 pixels above where the touch
     * offset alone would place it.
     */
    private static final int DELTA_MOVEMENT = 60;

    private ImageView mIconView;
    private WindowManager.LayoutParams mParams;

    // 动画
    private Animation mIconMovingAnim;

    /**
     * Screen coordinates here have the status bar height removed, so they match the window's y
     * origin; the InView pair is the touch offset inside the icon.
     */
    private float xInView;
    private float yInView;
    private float xInScreen;
    private float yInScreen;
    private float xDownInScreen;
    private float yDownInScreen;
    private boolean mHasMoved;
    /**
     * Shared by every instance and filled in on first use; it stays 0 if the system dimension is
     * missing, and then the lookup repeats each call.
     */
    private static int sStatusBarHeight = 0;

    private WindowManager mWindowManager;

    public DebugIconView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(Res.layout(UI_LAYOUT_DEBUG_ICON_VIEW), this);
        mIconView = findViewById(Res.id(UI_IMAGEVIEW_DEBUG_ICON_IMAGE));
        mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.gravity = Gravity.START | Gravity.TOP;
        // These flags keep the icon window from taking key focus and let touches outside it reach
        // the windows behind.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        setOnClickListener(this);
        initIconMovingAnim();
    }


    /**
     * Reached through performClick in onTouchEvent when the finger lifted without dragging.
     */
    @Override
    public void onClick(View v) {  // 点击图标后，展示调试配置界面
        DebugViewManager.getInstance().showDebugConfigView();

    }

    /**
     * The rotation runs from 359 to 0 degrees around the icon's centre, taking 800 ms per turn at
     * constant speed, and repeats until clearAnimation is called.
     */
    private void initIconMovingAnim() {
        if (mIconMovingAnim == null) {
            mIconMovingAnim = new RotateAnimation(359.f, 0.f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mIconMovingAnim.setInterpolator(new LinearInterpolator());
            mIconMovingAnim.setDuration(800);
            mIconMovingAnim.setRepeatCount(Animation.INFINITE);
        }
    }

    /**
     * The window manager is fetched again on each show, because closeDebugIconView clears it.
     */
    public void showDebugIconView() {
        mWindowManager = DebugViewManager.getInstance().getWindowManager();
        setVisibility(View.VISIBLE);
        if (this.getParent() == null) {
            mWindowManager.addView(this, mParams);
        } else {
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * The stored manager is cleared, so a later showDebugIconView fetches it again and adds the
     * view anew.
     */
    public void closeDebugIconView() {
        setVisibility(View.GONE);
        if (mWindowManager != null) {
            mWindowManager.removeView(this);
        }
        mWindowManager = null;
    }

    /**
     * Both screen coordinates are refreshed on every event before the switch, so ACTION_MOVE
     * compares the latest point with the recorded down point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        xInScreen = event.getRawX();
        // For example, a raw y of 800 with a 72 pixel status bar gives 728; with a touch offset of
        // 30, updateViewPosition then sets y to 728 - 30 - 60 = 638.
        yInScreen = event.getRawY() - getStatusBarHeight();

        switch (event.getAction()) {
            // The down point and the offset are recorded once per gesture, and every later move is
            // measured against them.
            case MotionEvent.ACTION_DOWN:
                mIconView.startAnimation(mIconMovingAnim);
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                // After the threshold is first crossed, each later move also passes the check and
                // repositions the window, so the icon follows the finger.
                if (needUpdateViewPosition()) {
                    updateViewPosition();
                    mHasMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                mIconView.clearAnimation();
                // mHasMoved alone tells a drag from a tap, so an icon dragged out and back to its
                // start point still snaps to the edge and does not click.
                if (mHasMoved) {
                    // 移动到边缘
                    moveToEdge();
                    mHasMoved = false;
                } else {  // 未移动就是点击
                    performClick();
                }
                break;
            // Any other action, such as a cancel, resets the drag flag.
            default:
                mHasMoved = false;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Only x is reset, and with START|TOP gravity 0 is the start edge, so the icon keeps its
     * dragged height.
     */
    private void moveToEdge() {
        mParams.x = 0;
        mWindowManager.updateViewLayout(this, mParams);
        setAlpha(1.0f);
    }

    /**
     * The check is per axis, so a 10 by 10 pixel diagonal move stays a tap.
     */
    private boolean needUpdateViewPosition() {
        return Math.abs(xInScreen - xDownInScreen) > MOVEMENT
                || Math.abs(yInScreen - yDownInScreen) > MOVEMENT;
    }

    /**
     * The touch offset is subtracted so the point grabbed inside the icon stays under the finger
     * instead of the top-left corner jumping to it.
     */
    private void updateViewPosition() {
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView) - DELTA_MOVEMENT;
        mWindowManager.updateViewLayout(this, mParams);
    }

    /**
     * The height is read from the system dimension named status_bar_height, because raw touch
     * coordinates include the status bar and the window's y position is offset from them.
     */
    private int getStatusBarHeight() {
        if (sStatusBarHeight == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                sStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return sStatusBarHeight;
    }

}
