/*
 * Names the images table and its columns, with _ID from BaseColumns, matching the schema
 * ImageDbHelper creates; ImageDataSource spells these names as literals.
 */
package com.aldalin.superbattery.chargemonitor.chargingAnimation;

import android.provider.BaseColumns;

public final class ImageContract {
    private ImageContract() {
    }

    public static class ImageEntry implements BaseColumns {
        public static final String COLUMN_NAME_CATEGORY = "category";
        public static final String COLUMN_NAME_LINK = "link";
        public static final String COLUMN_NAME_PATH = "path";
        public static final String COLUMN_NAME_PRO = "pro";
        public static final String TABLE_NAME = "images";
    }
}
