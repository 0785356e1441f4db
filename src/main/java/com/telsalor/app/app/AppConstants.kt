package com.telsalor.app.app

/** Constants shared across the app. */
object AppConstants {
    /** What a link of the app's own scheme asks for (IntentLauncher.parseAction). */
    enum class ROUTER_ACTION {
        /**
         * Renaming or reordering these changes name() and ordinal().
         */
        DEFAULT,
        ENTRANCE_GOODS_DETAILS,
        ENTRANCE_H5SHARE,
        ENTRANCE_H5WEB,
        ENTRANCE_QQ_GROUP,
        ENTRANCE_HOME_TAB
    }
}
