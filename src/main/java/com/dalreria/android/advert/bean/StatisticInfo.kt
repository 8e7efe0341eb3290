package com.dalreria.android.advert.bean

import java.io.Serializable

/**
 * 运营位统计信息
 */
data class StatisticInfo(
    val onlineTrack: String,
    val type: String
) : Serializable
