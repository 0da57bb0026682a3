// Stand-in for the carrier quick-login SDK's com.rich.oauth.core.UIConfigBuild: the sign-in page's
// configuration: its listeners; the page's content, texts and layout values are accepted and ignored.
package com.rich.oauth.core;

import android.view.View;
import com.rich.oauth.callback.AuthLoginClickListener;
import com.rich.oauth.callback.AuthPageInListener;
import com.rich.oauth.callback.UncheckDialogAuthLoginListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Configuration of the sign-in page, made by {@link Builder}. */
public class UIConfigBuild {

    /** Run when the user presses back on the sign-in page. */
    public Function0<Unit> mPressBackListener;

    /** Told whether the sign-in page opened. */
    public AuthPageInListener mAuthPageInListener;

    /** Told when the sign-in button's token request starts and ends. */
    public AuthLoginClickListener mAuthLoginClickListener;

    private UIConfigBuild() {
    }

    /** Builds a {@link UIConfigBuild}. The stand-in draws no page, so the page's values are ignored. */
    public static class Builder {

        /** Starts an empty configuration. */
        public Builder() {
        }

        /** Sets the page's content view. */
        public Builder setAuthContentView(View view) {
            // Unlike the carrier SDK, whose page shows the view, texts and agreements given to its
            // builder, this stub drops them along with every other value.
            return this;
        }

        /** Sets the status bar colour and text darkness (ignored). */
        public Builder setStatusBar(int color, boolean darkText) {
            return this;
        }

        /** Sets whether the page fits the system windows (ignored). */
        public Builder setFitsSystemWindows(boolean fits) {
            return this;
        }

        /** Sets the phone number's colour (ignored). */
        public Builder setNumberColor(int color) {
            return this;
        }

        /** Sets the phone number's size and boldness (ignored). */
        public Builder setNumberSize(int size, boolean bold) {
            return this;
        }

        /** Sets the phone number's x offset (ignored). */
        public Builder setNumberOffsetX(int offset) {
            return this;
        }

        /** Sets the phone number's offset from the bottom (ignored). */
        public Builder setNumFieldOffsetY_B(int offset) {
            return this;
        }

        /** Sets the sign-in button's background (ignored). */
        public Builder setLoginBtnBg(int drawableId) {
            return this;
        }

        /** Sets the sign-in button's text. */
        public Builder setLoginBtnText(String text) {
            return this;
        }

        /** Sets the sign-in button's offset from the bottom (ignored). */
        public Builder setLogBtnOffsetY_B(int offset) {
            return this;
        }

        /** Sets the sign-in button's text size (ignored). */
        public Builder setLoginBtnTextSize(int size) {
            return this;
        }

        /** Sets whether the sign-in button's text is bold (ignored). */
        public Builder setLoginBtnTextBold(boolean bold) {
            return this;
        }

        /** Sets the sign-in button's width (ignored). */
        public Builder setLoginBtnWidth(int width) {
            return this;
        }

        /** Sets the sign-in button's height (ignored). */
        public Builder setLoginBtnHight(int height) {
            return this;
        }

        /** Sets the sign-in button's text colour (ignored). */
        public Builder setLoginBtnTextColor(int color) {
            return this;
        }

        /** Sets whether the agreements start ticked (ignored). */
        public Builder setProtocolSelected(boolean selected) {
            return this;
        }

        /** Sets how unticked agreements are handled on sign-in (ignored). */
        public Builder setUnCheckWay(int way) {
            return this;
        }

        /** Sets the first agreement's name and URL. */
        public Builder setProtocol(String name, String url) {
            return this;
        }

        /** Sets the second agreement's name and URL. */
        public Builder setSecondProtocol(String name, String url) {
            return this;
        }

        /** Sets the agreements' sentence. */
        public Builder setPrivacyContentText(String text) {
            return this;
        }

        /** Sets whether agreement names are put in book quotes (ignored). */
        public Builder setPrivacyBookSymbol(boolean bookSymbol) {
            return this;
        }

        /** Sets the agreements' offset from the bottom (ignored). */
        public Builder setPrivacyOffsetY_B(int offset) {
            return this;
        }

        /** Sets the agreements' left margin (ignored). */
        public Builder setPrivacyMarginLeft(int margin) {
            return this;
        }

        /** Sets the agreements' right margin (ignored). */
        public Builder setPrivacyMarginRight(int margin) {
            return this;
        }

        /** Sets the agreements' text size (ignored). */
        public Builder setPrivacyTextSize(int size) {
            return this;
        }

        /** Sets the agreements' link and text colours (ignored). */
        public Builder setPrivacyColor(int linkColor, int textColor) {
            return this;
        }

        /** Sets whether the agreements are centred (ignored). */
        public Builder setIsGravityCenter(boolean center) {
            return this;
        }

        /** Sets where the tick box sits beside the agreements (ignored). */
        public Builder setCheckBoxLocation(int location) {
            return this;
        }

        /** Sets the tick box's size (ignored). */
        public Builder setCheckBoxImageWidth(int width) {
            return this;
        }

        /** Sets the agreement page's title colour (ignored). */
        public Builder setPrivacyNavTextColor(int color) {
            return this;
        }

        /** Sets the agreement page's title size (ignored). */
        public Builder setPrivacyNavTextSize(int size) {
            return this;
        }

        /** Sets the agreement page's title bar layout (ignored). */
        public Builder setPrivacyNavReturnBackClauseLayoutResID(int layoutId) {
            return this;
        }

        /** Sets the agreement page's status bar colour (ignored). */
        public Builder setClauseStatusColor(int color) {
            return this;
        }

        /** Sets the agreement page's theme (ignored). */
        public Builder setPrivacyTheme(int themeId) {
            return this;
        }

        /** Sets the listener showing the app's agreement dialog. */
        public Builder setUncheckDialogAuthLoginListener(UncheckDialogAuthLoginListener listener) {
            // This stub drops the listener, so it is never called, whereas the carrier SDK calls
            // it to ask for the app's own agreement dialog.
            return this;
        }

        /** Sets the page's opening animations (ignored). */
        public Builder setAuthPageActIn(String enterAnim, String exitAnim) {
            return this;
        }

        /** Sets the page's closing animations (ignored). */
        public Builder setAuthPageActOut(String enterAnim, String exitAnim) {
            return this;
        }

        /** Sets whether the navigation bar is hidden (ignored). */
        public Builder setBottomNavigationHidden(boolean hidden) {
            return this;
        }

        /** Returns the configuration. */
        public UIConfigBuild build() {
            // Always gives a new configuration whose listener fields stay null unless the caller
            // assigns them, because this builder keeps nothing it was given.
            return new UIConfigBuild();
        }
    }
}
