/*
 * Robolectric shadow whose version check always answers new, so ARouter rescans its route classes
 * on every start.
 */
package com.prirolix.test;

import android.content.Context;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric's package has no version, so ARouter is told each start is a new one. */
@Implements(className = "com.alibaba.android.arouter.utils.PackageUtils")
public class ShadowARouterPackageUtils {
    @Implementation
    public static boolean isNewVersion(Context context) {
        return true;
    }
}
