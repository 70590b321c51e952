package com.velsarix.findpeople.utils;

import android.content.Context;

public class AppUtils {

    /**
     * dp to pixels with the display density, rounded.
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
