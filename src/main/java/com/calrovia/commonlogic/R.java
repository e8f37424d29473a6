package com.calrovia.commonlogic;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int auth_failure_error = 2131755305;
        public static final int lsframework_app_name = 2131756631;
        public static final int net_connection_timed_out = 2131756859;
        public static final int net_link_out = 2131756862;
        public static final int protocol_parse_error = 2131757028;
        public static final int server_error = 2131757208;

        private string() {
        }
    }

    public static final class array {

        public static final int language_list = 2130903043;

        private array() {
        }
    }

}
