package com.jalmelio.home;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
