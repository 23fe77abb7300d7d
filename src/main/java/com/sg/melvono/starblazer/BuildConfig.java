package com.sg.melvono.starblazer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
