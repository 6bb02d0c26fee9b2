/*
 * Draws the background overlay shown while the floating icon is dragged, holding a remove target
 * and its label. Drag code asks isInRange whether a touch point or the dragged view overlaps the
 * target. It calls changeFocus to switch the target's image and the label colour as the icon
 * enters or leaves it. Both range checks measure the target's screen bounds afresh on each call
 * through getMoveEdge.
 */
package com.tencent.ysdk.shell.module.icon.impl.floatingviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.shell.libware.ui.res.Res;

public class FloatMenuBG extends RelativeLayout {

    private static final String UI_LAYOUT_VIEW = "com_tencent_ysdk_icon_floatmenu_bg";
    private static final String UI_ID_REMOVE_VIEW = "com_tencent_ysdk_icon_movetoremove_icon";
    private static final String UI_ID_REMOVE_VIEW_CLOSE_CLOSE = "com_tencent_ysdk_icon_close_text";
    private static final String UI_ID_REMOVE_VIEW_RES ="com_tencent_ysdk_icon_remove";
    private static final String UI_ID_REMOVE_VIEW_FOCUS_RES ="com_tencent_ysdk_icon_remove_focus";

    public boolean isAdded = false;

    private boolean isFocusNow = false;

    private ImageView moveToRemoveArea;
    private TextView closeAreaText;

    private int closeTextSelected;
    private int closeTextNormal;

    /**
     * Reused buffers, so range checks during a drag do not allocate. getMoveEdge overwrites both
     * on every call, so the Rect it returns changes on the next call.
     */
    private Rect mRect = new Rect();
    private int[] location = new int[2];

    public FloatMenuBG(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(Res.layout(UI_LAYOUT_VIEW), this);
        moveToRemoveArea = findViewById(Res.id(UI_ID_REMOVE_VIEW));
        closeAreaText = findViewById(Res.id(UI_ID_REMOVE_VIEW_CLOSE_CLOSE));

        closeTextSelected = Color.parseColor("#FFFFFF");
        closeTextNormal = Color.parseColor("#A6FFFFFF");
    }

    public Rect getMoveEdge() {
        moveToRemoveArea.getLocationOnScreen(location);
        mRect.left = location[0];
        mRect.top = location[1];
        mRect.right = mRect.left + moveToRemoveArea.getMeasuredWidth();
        mRect.bottom = mRect.top + moveToRemoveArea.getMeasuredHeight();
        return mRect;
    }

    /**
     * Acts only on a change of state, so repeated calls with the same value during a drag do not
     * reload the drawable. Re-applying the unchanged layout params requests a new layout pass
     * after the image swap.
     */
    public void changeFocus(boolean isFocus) {
        if (isFocus) {
            if (!isFocusNow) {
                // 修改移除悬浮按钮样式
                moveToRemoveArea.setImageResource(
                        Res.drawable(UI_ID_REMOVE_VIEW_FOCUS_RES)
                );
                ViewGroup.LayoutParams params = moveToRemoveArea.getLayoutParams();
                moveToRemoveArea.setLayoutParams(params);

                //修改文字颜色
                closeAreaText.setTextColor(closeTextSelected);
                isFocusNow = true;
            }
        } else {
            if (isFocusNow) {
                isFocusNow = false;
                // 修改移除悬浮按钮样式
                moveToRemoveArea.setImageResource(
                        Res.drawable(UI_ID_REMOVE_VIEW_RES)
                );

                ViewGroup.LayoutParams params = moveToRemoveArea.getLayoutParams();
                moveToRemoveArea.setLayoutParams(params);

                //修改文字颜色
                closeAreaText.setTextColor(closeTextNormal);
            }
        }
    }

    /**
     * Rect.contains treats left and top as inclusive and right and bottom as exclusive: with left
     * 100 and width 50, x 149 is inside and x 150 is not.
     */
    public boolean isInRange(int x, int y) {
        getMoveEdge();

        return mRect.contains(x, y);
    }

    public boolean isInRange(View view) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        view.getLocationOnScreen(location);
        // Copied to locals because getMoveEdge reuses the same location array and would overwrite
        // these coordinates.
        int viewX = location[0];
        int viewY = location[1];
        getMoveEdge();
        // Rect.intersects needs real overlap, so a view that only touches the target's edge is not
        // in range.
        return mRect.intersects(viewX, viewY, viewX + width, viewY + height);
    }

}
