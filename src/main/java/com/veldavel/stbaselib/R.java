package com.veldavel.stbaselib;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f080108;
        private drawable() {}
    }
    private R() {}
}
