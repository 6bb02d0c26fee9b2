package app.autolayout.attr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * One size of a view, given in pixels of the design screen. The design size is the manifest's
 * meta-data "design_width" and "design_height". baseWidth and baseHeight are attribute bits: when
 * baseWidth holds this attribute's bit the value scales by the screen width, when baseHeight holds
 * it by the screen height, and with neither by the attribute's own default.
 */
public abstract class LayoutAttr {
    protected int pxVal;
    protected int baseWidth;
    protected int baseHeight;

    public LayoutAttr(int pxVal, int baseWidth, int baseHeight) {
        this.pxVal = pxVal;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    public void apply(View view) {
        boolean byWidth = (baseWidth & attrVal()) != 0
                || ((baseHeight & attrVal()) == 0 && defaultBaseWidth());
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int screen = byWidth ? metrics.widthPixels : metrics.heightPixels;
        int design = designSize(view.getContext(), byWidth ? "design_width" : "design_height");
        // Without a design size the value stays as given.
        execute(view, design > 0 ? (int) ((long) pxVal * screen / design) : pxVal);
    }

    private static int designSize(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The attribute's bit, as AutoLayoutHelper passes it.
     */
    protected abstract int attrVal();

    protected abstract boolean defaultBaseWidth();

    protected abstract void execute(View view, int val);
}
