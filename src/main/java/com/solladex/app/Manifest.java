/*
 * Holds the ad SDK permission name as a constant for code to reference.
 */
package com.solladex.app;

public final class Manifest {
   public static final class permission {
        /**
         * 穿山甲的安全访问权限，必须声明
         */
        public static final String TT_PANGOLIN = "com.spqsymf.app.them.openadsdk.permission.TT_PANGOLIN";
    }
}
