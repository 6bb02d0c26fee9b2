/*
 * Builds the icon's touch strategy: an IconViewCommonTouchStrategy bound to the plug-in context
 * and the caller's callback, with one notch interceptor added before it is returned.
 */
package com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview;

import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.device.notch.DisplayCutoutNotch;
import com.tencent.ysdk.shell.libware.device.notch.INotch;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.notch.AbstractIconViewInterceptor;

public class IconViewTouchStrategyFactory {
    /**
     * One DisplayCutoutNotch is shared by every strategy this factory builds, since getINotch
     * returns this same instance each time.
     */
    private static final INotch NOTCH = new DisplayCutoutNotch();

    /**
     * The common strategy, in the plug-in context, with an interceptor that keeps the icon clear of
     * the display's cutout.
     */
    public static IconViewTouchStrategy getCommonTouchStrategy(YSDKSystem system,
            IconViewTouchStrategy.IconViewTouchCallback callback) {
        IconViewTouchStrategy strategy = new IconViewCommonTouchStrategy(system.getPluginContext(), callback);
        // The anonymous subclass supplies only the notch source; the correction itself is
        // AbstractIconViewInterceptor's.
        strategy.addInterceptor(new AbstractIconViewInterceptor(system) {
            @Override
            protected INotch getINotch() {
                return NOTCH;
            }
        });
        return strategy;
    }
}
