package com.telsalor.app.my.bean

/**
 * Count of unread messages.
 */
data class MesageNumBean(
    val count: Int = 0
)
