package com.belvovo.catchnmatch.resources;

public final class R {
    private R() {
    }

    public static final class xml {

        public static final int network_security_config = 0x7f0d0000;

        private xml() {
        }
    }
    public static final class drawable {

        public static final int ic_launcher_large = 0x7f050017;

        public static final int ic_launcher_silhouette = 0x7f050018;

        public static final int ic_launcher_small = 0x7f050019;

        public static final int ic_noti = 0x7f05001a;

        private drawable() {
        }
    }

}
