/*
 * Holds the app's custom map-receiving permission name as a string constant.
 */
package com.calrarel.mycitymap;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.calrarel.mycitymap.permission.MAPS_RECEIVE";
    }
}
