package com.wellelia.neonhack;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
