package com.fenrelia.meishuihu.uc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
