/*
 * Stand-in for Glide 3's Glide and its request builder under their obfuscated names (com.b.a.g_2;
 * the served Glide is 4.8, with other names): the legacy screens' chain
 * with(context).load(url).asBitmap().diskCacheStrategy(s).override(w, h).placeholder(res)
 * .centerCrop().into(view), handed on to the served Glide.
 */
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.b.a.d.b.b_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class g_2 {
    /** with. */
    public static Loader a(Context context) {
        return new Loader(context);
    }

    public static class Loader {
        private final Context context;

        Loader(Context context) {
            this.context = context;
        }

        /** load. */
        public Request a(String url) {
            return new Request(context, url);
        }
    }

    public static class Request {
        private final Context context;
        private final String url;
        private RequestOptions options = new RequestOptions();

        Request(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        /** asBitmap: the served Glide loads these as bitmaps anyway. */
        public Request h() {
            return this;
        }

        /** diskCacheStrategy. */
        public Request a(b_2 strategy) {
            options = options.diskCacheStrategy(strategy.strategy);
            return this;
        }

        /** override: the size to decode to. */
        public Request a(int width, int height) {
            options = options.override(width, height);
            return this;
        }

        /** placeholder. */
        public Request a(int resourceId) {
            options = options.placeholder(resourceId);
            return this;
        }

        /** centerCrop. */
        public Request a() {
            options = options.centerCrop();
            return this;
        }

        /** into. */
        public void a(ImageView view) {
            Glide.with(context).asBitmap().load(url).apply(options).into(view);
        }
    }
}
