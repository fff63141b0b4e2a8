package com.solrolin.fybanks.b2b;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
