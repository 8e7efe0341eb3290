/*
 * Picks the book cache directory once, when the class is first loaded: the external cache if
 * storage is mounted and the context reports one, otherwise the internal cache, with book_cache
 * appended.
 */
package app.core;

import android.os.Environment;

import com.dalreria.android.core.config.AppConfig;

import java.io.File;

/**
 * The path ends in a separator so a file name can be appended directly, and AppConfig's context
 * must exist before first use.
 */
public class CacheDirs {

    /**
     * 目录路径 尽量存放到外部路径
     */
    public static String cacheDir = Environment.MEDIA_MOUNTED.equals(Environment
            .getExternalStorageState()) && AppConfig.getContext().getExternalCacheDir() != null ?
            (AppConfig.getContext().getExternalCacheDir().getAbsolutePath() + File.separator
                    + "book_cache" + File.separator) :
            (AppConfig.getContext().getCacheDir().getAbsolutePath() + File.separator + "book_cache"
                    + File.separator);
}
