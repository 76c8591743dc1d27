package com.calrarel.mycitymap;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
