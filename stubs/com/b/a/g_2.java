// Obfuscated name of a served library class (Glide 3 request chain over the served Glide 4):
// g_2.a(context) = Glide.with, .a(url) = load, .h() = asBitmap, .a(DiskCacheStrategy),
// .a(w, h) = override, .a(resId) = placeholder, .a() = centerCrop, .a(imageView) = into.
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.b.a.d.b.b_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public final class g_2 {
    private final RequestManager manager;

    private g_2(RequestManager manager) {
        this.manager = manager;
    }

    public static g_2 a(Context context) {
        return new g_2(Glide.with(context));
    }

    public Request a(String url) {
        return new Request(manager, url);
    }

    public static final class Request {
        private final RequestManager manager;
        private final String url;
        private boolean asBitmap;
        private RequestOptions options = new RequestOptions();

        Request(RequestManager manager, String url) {
            this.manager = manager;
            this.url = url;
        }

        public Request h() {
            asBitmap = true;
            return this;
        }

        public Request a(b_2 strategy) {
            options = options.diskCacheStrategy(strategy.strategy);
            return this;
        }

        public Request a(int width, int height) {
            options = options.override(width, height);
            return this;
        }

        public Request a(int placeholderResId) {
            options = options.placeholder(placeholderResId);
            return this;
        }

        public Request a() {
            options = options.centerCrop();
            return this;
        }

        public void a(ImageView view) {
            if (asBitmap) {
                manager.asBitmap().load(url).apply(options).into(view);
            } else {
                manager.load(url).apply(options).into(view);
            }
        }
    }
}
