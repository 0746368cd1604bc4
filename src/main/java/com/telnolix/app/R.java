package com.telnolix.app;

public final class R {
    private R() {}

    public static final class color {
        public static int navy   = 0x7f060051;
        public static int orange = 0x7f060054;
        private color() {}
    }
    public static final class drawable {
        public static int app_icon    = 0x7f08004f;
        public static int ic_launcher = 0x7f080075;
        private drawable() {}
    }
    public static final class string {
        public static int gcm_defaultSenderId        = 0x7f0e0045;
        public static int google_api_key             = 0x7f0e0049;
        public static int google_app_id              = 0x7f0e004a;
        public static int google_crash_reporting_api_key = 0x7f0e004b;
        public static int google_storage_bucket      = 0x7f0e004c;
        public static int project_id                 = 0x7f0e004d;
        private string() {}
    }
    public static final class style {
        public static int Theme_TelnoLix = 0x7f0f010a;
        private style() {}
    }
    public static final class xml {
        public static int file_paths = 0x7f110000;
        private xml() {}
    }
}
