package com.ralmelio.ex_helper;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
