// Stand-in for the Chuanglan (Shanyan) one-tap login SDK's sign-in screen look (obfuscated
// ShanYanUIConfig and its Builder a): texts, pictures, sizes and the app's own views with their
// tap listeners.
package com.chuanglan.shanyan_sdk.f;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.e.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the custom views, their listeners and the button text reach the built config; the title,
 * pictures, sizes and privacy flag the builder stores are dropped, while the SDK's config carries
 * them to its sign-in screen.
 */
public class b {
    public final List<View> customViews;
    public final List<h> customViewListeners;
    public final String buttonText;

    b(a builder) {
        customViews = builder.views;
        customViewListeners = builder.listeners;
        buttonText = builder.buttonText;
    }

    public static class a {
        private final List<View> views = new ArrayList<>();
        private final List<h> listeners = new ArrayList<>();
        private String title;
        private String buttonText;
        private Drawable logo;
        private Drawable back;
        private Drawable button;
        private final int[] sizes = new int[6];
        private boolean privacyChecked = true;

        public a a(String title) {
            this.title = title;
            return this;
        }

        public a b(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public a a(Drawable back) {
            this.back = back;
            return this;
        }

        public a b(Drawable logo) {
            this.logo = logo;
            return this;
        }

        public a c(Drawable button) {
            this.button = button;
            return this;
        }

        public a a(int value) {
            sizes[0] = value;
            return this;
        }

        public a b(int value) {
            sizes[1] = value;
            return this;
        }

        public a c(int value) {
            sizes[2] = value;
            return this;
        }

        public a d(int value) {
            sizes[3] = value;
            return this;
        }

        public a e(int value) {
            sizes[4] = value;
            return this;
        }

        public a f(int value) {
            sizes[5] = value;
            return this;
        }

        public a a(boolean checked) {
            privacyChecked = checked;
            return this;
        }

        public a a(View view, boolean finish, boolean keepAuthScreen, h listener) {
            views.add(view);
            listeners.add(listener);
            return this;
        }

        public b a() {
            return new b(this);
        }
    }
}
