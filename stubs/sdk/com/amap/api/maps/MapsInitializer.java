// Stand-in for AMap's MapsInitializer (com.amap.api:3dmap): records the privacy notice and consent.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    static boolean privacyContained;
    static boolean privacyShown;
    static boolean privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
