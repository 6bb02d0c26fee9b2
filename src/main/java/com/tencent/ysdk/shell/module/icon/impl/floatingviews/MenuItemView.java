/*
 * Inflates the landscape or portrait item layout into itself and keeps references to the tab
 * container, icon and label so that MenuItem.setSelected can restyle them.
 */
package com.tencent.ysdk.shell.module.icon.impl.floatingviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.shell.libware.ui.res.Res;

public class MenuItemView extends RelativeLayout {

    private static final String UI_LAYOUT_ITEM_VIEW_PORTRAIT = "com_tencent_ysdk_icon_item_view_portrait";
    private static final String UI_LAYOUT_ITEM_VIEW_LANDSCAPE = "com_tencent_ysdk_icon_item_view_landscape";
    private static final String UI_ID_LAYOUT = "com_tencent_ysdk_float_window_tab_layout";
    private static final String UI_ID_ITEM = "com_tencent_ysdk_icon_item_icon";
    private static final String UI_ID_WORD = "com_tencent_ysdk_icon_item_word";

    /**
     * Package-visible so MenuItem reads the icon and label directly, while the container goes
     * through getItemLayout.
     */
    protected ImageView itemIcon;
    private RelativeLayout itemLayout;
    protected TextView itemWord;

    public MenuItemView(Context context, boolean isLandscape) {
        super(context);
        // Orientation is fixed at construction; a rotated screen needs a new view.
        if(isLandscape){
            LayoutInflater.from(context).inflate(Res.layout(UI_LAYOUT_ITEM_VIEW_LANDSCAPE), this); //加载布局
        }else {
            LayoutInflater.from(context).inflate(Res.layout(UI_LAYOUT_ITEM_VIEW_PORTRAIT), this); //加载布局
        }
        initView();
    }

    /**
     * IDs are resolved by name through Res; a layout lacking one of them leaves that field null.
     */
    private void initView() {
        itemLayout = (RelativeLayout) findViewById(Res.id(UI_ID_LAYOUT));
        itemIcon = (ImageView) findViewById(Res.id(UI_ID_ITEM));
        itemWord = (TextView) findViewById(Res.id(UI_ID_WORD));
    }

    public RelativeLayout getItemLayout() {
        return itemLayout;
    }

}
