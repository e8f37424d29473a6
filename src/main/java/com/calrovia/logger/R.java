package com.calrovia.logger;

public final class R {
    private R() {
    }
    public static final class string {
        public static final int app_name = 2131755291;

        private string() {}
    }
}
