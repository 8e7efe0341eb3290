/*
 * Remote data source exposing a BookApi that is created lazily on first use.
 */
package com.dortadex.android.pocket.Repository

import com.repo.core.data.source.BookDataSource
import app.api2.BookApi

/**
 * @Desc: 网络远程API数据源
 *
 */
class BookRemoteDataSource : BookDataSource {
    val api by lazy {
        BookApi()
    }
}
