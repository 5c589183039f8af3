package com.torratix.thomas.woodgames;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
