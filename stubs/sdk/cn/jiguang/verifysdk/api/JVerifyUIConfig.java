// Stand-in for JVerification's JVerifyUIConfig (cn.jiguang.sdk:jverification): the sign-in page's look, kept as values.
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings are only recorded under their setter names and no sign-in page is drawn from them, so,
 * unlike JVerification, a custom view's callback is never called and the hint toast is never
 * shown.
 */
public class JVerifyUIConfig {
    // Each setting under its setter's name without "set".
    final Map<String, Object> values;
    final List<View> customViews;
    final List<JVerifyUIClickCallback> customViewCallbacks;

    private JVerifyUIConfig(Builder builder) {
        values = new HashMap<>(builder.values);
        customViews = new ArrayList<>(builder.customViews);
        customViewCallbacks = new ArrayList<>(builder.customViewCallbacks);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();
        private final List<View> customViews = new ArrayList<>();
        private final List<JVerifyUIClickCallback> customViewCallbacks = new ArrayList<>();

        private Builder keep(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setStatusBarColorWithNav(boolean value) {
            return keep("StatusBarColorWithNav", value);
        }

        public Builder setStatusBarHidden(boolean value) {
            return keep("StatusBarHidden", value);
        }

        public Builder setNavColor(int value) {
            return keep("NavColor", value);
        }

        public Builder setNavText(String value) {
            return keep("NavText", value);
        }

        public Builder setNavTextColor(int value) {
            return keep("NavTextColor", value);
        }

        public Builder setNavReturnImgPath(String value) {
            return keep("NavReturnImgPath", value);
        }

        public Builder setNavTransparent(boolean value) {
            return keep("NavTransparent", value);
        }

        public Builder setLogoWidth(int value) {
            return keep("LogoWidth", value);
        }

        public Builder setLogoHeight(int value) {
            return keep("LogoHeight", value);
        }

        public Builder setLogoHidden(boolean value) {
            return keep("LogoHidden", value);
        }

        public Builder setLogoOffsetY(int value) {
            return keep("LogoOffsetY", value);
        }

        public Builder setLogoImgPath(String value) {
            return keep("LogoImgPath", value);
        }

        public Builder setNumberColor(int value) {
            return keep("NumberColor", value);
        }

        public Builder setNumberSize(int value) {
            return keep("NumberSize", value);
        }

        public Builder setNumFieldOffsetY(int value) {
            return keep("NumFieldOffsetY", value);
        }

        public Builder setLogBtnImgPath(String value) {
            return keep("LogBtnImgPath", value);
        }

        public Builder setLogBtnText(String value) {
            return keep("LogBtnText", value);
        }

        public Builder setLogBtnTextColor(int value) {
            return keep("LogBtnTextColor", value);
        }

        public Builder setLogBtnOffsetY(int value) {
            return keep("LogBtnOffsetY", value);
        }

        public Builder setSloganTextColor(int value) {
            return keep("SloganTextColor", value);
        }

        public Builder setSloganOffsetY(int value) {
            return keep("SloganOffsetY", value);
        }

        public Builder setNeedCloseAnim(boolean value) {
            return keep("NeedCloseAnim", value);
        }

        public Builder setNeedStartAnim(boolean value) {
            return keep("NeedStartAnim", value);
        }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> value) {
            return keep("PrivacyNameAndUrlBeanList", value);
        }

        public Builder setPrivacyWithBookTitleMark(boolean value) {
            return keep("PrivacyWithBookTitleMark", value);
        }

        public Builder setPrivacyUnderlineText(boolean value) {
            return keep("PrivacyUnderlineText", value);
        }

        public Builder setPrivacyNavColor(int value) {
            return keep("PrivacyNavColor", value);
        }

        public Builder setPrivacyVirtualButtonTransparent(boolean value) {
            return keep("PrivacyVirtualButtonTransparent", value);
        }

        public Builder setPrivacyStatusBarColorWithNav(boolean value) {
            return keep("PrivacyStatusBarColorWithNav", value);
        }

        public Builder setUncheckedImgPath(String value) {
            return keep("UncheckedImgPath", value);
        }

        public Builder setCheckedImgPath(String value) {
            return keep("CheckedImgPath", value);
        }

        public Builder setPrivacyCheckboxSize(int value) {
            return keep("PrivacyCheckboxSize", value);
        }

        public Builder setPrivacyOffsetX(int value) {
            return keep("PrivacyOffsetX", value);
        }

        public Builder setPrivacyOffsetY(int value) {
            return keep("PrivacyOffsetY", value);
        }

        public Builder setPrivacyState(boolean value) {
            return keep("PrivacyState", value);
        }

        public Builder setPrivacyText(String before, String after) {
            return keep("PrivacyText", Arrays.asList(before, after));
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return keep("AppPrivacyColor", new int[]{baseColor, linkColor});
        }

        public Builder enableHintToast(boolean enable, Toast toast) {
            keep("HintToastEnabled", enable);
            return keep("HintToast", toast);
        }

        // finishFlag: whether the sign-in page closes when the view is tapped.
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            customViews.add(view);
            customViewCallbacks.add(callback);
            return keep("CustomViewFinish" + (customViews.size() - 1), finishFlag);
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
