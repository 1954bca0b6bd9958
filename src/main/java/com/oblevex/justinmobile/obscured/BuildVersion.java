package com.oblevex.justinmobile.obscured;

import android.os.Build;

public final class BuildVersion {

    private BuildVersion() {
    }

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
