/*
 * Holds the app's JPush message permission name as a string constant.
 */
package com.elmedex.community.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.elmedex.community.activity.permission.JPUSH_MESSAGE";
    }
}
