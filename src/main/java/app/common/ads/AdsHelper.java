/*
 * Finds and destroys every ad banner under an activity's window. getInstance wraps the given
 * context, and destroy walks the decor view tree depth first, calling destroy on each AdView it
 * meets. A context that is not an Activity has no window to walk, so nothing happens.
 */
package app.common.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

/**
 * The ads of one screen: destroy() destroys every banner (AdView) in the screen's views, as the
 * screen goes away.
 */
public class AdsHelper {

    private final Context context;

    private AdsHelper(Context context) {
        this.context = context;
    }

    public static AdsHelper getInstance(Context context) {
        return new AdsHelper(context);
    }

    public void destroy() {
        if (context instanceof Activity) {
            destroy(((Activity) context).getWindow().getDecorView());
        }
    }

    /**
     * The walk stops at an AdView and does not look inside it. Plain views that are not groups end
     * the recursion.
     */
    private static void destroy(View view) {
        if (view instanceof AdView) {
            ((AdView) view).destroy();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                destroy(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
