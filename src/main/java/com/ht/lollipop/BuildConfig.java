package com.ht.lollipop;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
