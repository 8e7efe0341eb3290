package com.dalreria.android.advert.bean

import java.io.Serializable

/**
 * 运营位
 */
data class AdvertBean(
    val advertId: Int,
    val content: Content? = null,
    val description: String,
    val displayOrder: Int,
    val expiredTime: Int,
    val expiredTimeInfo: String,
    val label: String,
    val statisticInfos: List<StatisticInfo>,
    val resourceId: Int,
    val startTime: Int,
    val startTimeInfo: String,
    val title: String,
    val type: String
) : Serializable
