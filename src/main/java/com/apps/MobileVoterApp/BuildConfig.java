package com.apps.MobileVoterApp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
