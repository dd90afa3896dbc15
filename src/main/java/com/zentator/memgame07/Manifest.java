package com.zentator.memgame07;

public final class Manifest {
    public static final class permission {
        /**
         * The app's package name followed by ".permission.C2D_MESSAGE".
         */
        public static final String C2D_MESSAGE = "com.zentator.memgame07.permission.C2D_MESSAGE";
    }
}
