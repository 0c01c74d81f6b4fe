/*
 * Holds permission name strings as constants in a nested class, so code can refer to each
 * permission without repeating its literal text.
 */
package com.bralevo.unified;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.bralevo.ngm.nativeclient.goldenphoenix88.permission.C2D_MESSAGE";
        public static final java.lang.String RECEIVE_ADM_MESSAGE = "com.bralevo.ngm.nativeclient.goldenphoenix88.permission.RECEIVE_ADM_MESSAGE";
        public static final java.lang.String UA_DATA = "com.bralevo.ngm.nativeclient.goldenphoenix88.permission.UA_DATA";
    }

}
