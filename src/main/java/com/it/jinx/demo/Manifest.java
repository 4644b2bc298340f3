/*
 * Holds permission name strings as constants, grouped under a nested permission class.
 */
package com.it.jinx.demo;

public final class Manifest {
    public static final class permission {
        public static final String demo = "getui.permission.GetuiService.com.it.jinx.demo";
        public static final String MAPS_RECEIVE = "com.it.jinx.demo.permission.MAPS_RECEIVE";
    }
}
