package lib.locale.context.util;

import android.content.Context;

/**
 * Stand-in for the locale helper (not served): the app sets no locale of its own, so the context
 * is handed on unchanged.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    public static Context wrap(Context context) {
        return context;
    }
}
