package com.dalreria.android.advert.bean

import java.io.Serializable

/**
 * 运营位
 */
data class AdvertSpaceBean(
    val list: List<AdvertBean>? = null,
    val spaceId: Int
) : Serializable
