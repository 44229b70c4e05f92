package com.brivavex.ifootball.uc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
