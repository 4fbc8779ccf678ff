/*
 * Pairs a score type label with an integer value, and nests Streak, a non-instantiable holder of
 * column names for a table following Android BaseColumns conventions.
 */
package com.priveza.geostar.library.util;

import android.provider.BaseColumns;

public class Score {

    protected String sType;
    protected int sVal;

    public Score() {
    }

    public Score(String sType, int sVal) {
        this.sType = sType;
        this.sVal = sVal;
    }

    public static final class Streak implements BaseColumns {
        // Aucune instance de cette classe ne pourra être créée
        private Streak() {}

        /**
         * Repeats the same "_id" value that BaseColumns already defines.
         */
        public static final String _ID      = "_id";
        public static final String TITLE    = "title";
        public static final String VALUE    = "value";
    }
}
