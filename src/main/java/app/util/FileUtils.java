/*
 * File, asset, clipboard and display helpers built on the application context from AppConfig. Most
 * helpers catch their own exceptions, log them, and return null, empty or partial results instead
 * of throwing; copyStream is the exception. readLines chains openStream, readStream and
 * splitLines, preferring a non-empty file under the app's external data folder over the bundled
 * asset.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.core.util.CoreUtils;
import app.log.LogUtils;

import com.dalreria.android.core.config.AppConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FileUtils {

    static {
        new HashMap<>();
    }

    public static DisplayMetrics getDisplayMetrics() {
        WindowManager wm = (WindowManager) AppConfig.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Metrics of the default display, read fresh on each call.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * 外部存储已挂载时，首先检查
     * /Android/data/packageName/files/fileName，如果存在且非空则使用此文件。
     * 否则使用asset中的assetFileName。
     */
    public static InputStream openStream(String fileName, String assetFileName) {
        InputStream is = null;
        File file = null;
        // The external copy is only looked for while external storage is mounted; otherwise the
        // asset is used.
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (mounted) {
            file = new File(Environment.getExternalStorageDirectory(),
                    "/Android/data/" + AppConfig.getContext().getPackageName() + "/files/" + fileName);
            file = file.exists() ? file : null;
        }
        try {
            // An existing but empty external file also falls back to the asset; if both fail the
            // result is null, and the caller must close any stream returned.
            if (file != null && file.length() > 0) {
                is = new FileInputStream(file);
            } else {
                AssetManager assets = AppConfig.getContext().getAssets();
                is = assets.open(assetFileName);
            }
        } catch (Exception e) {
            LogUtils.defaultReplace("默认替换", e);
        }
        return is;
    }


    /**
     * readLine splits on \n, \r or \r\n and drops a final terminator, e.g. "a\r\nb\n" gives ["a",
     * "b"], and "" gives an empty list.
     */
    public static List<String> splitLines(String fileText) {
        List<String> rowsList = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new StringReader(fileText));
            String line;
            //按行读取数据，并将其添加到数组中
            while ((line = reader.readLine()) != null) {
                rowsList.add(line);
            }
        } catch (Exception e) {
            LogUtils.defaultReplace("默认替换", e);
        } finally {
            CoreUtils.closeStream(reader);
        }
        return rowsList;
    }

    public static void copyToClipboard(String text) {
        ClipboardManager manager = (ClipboardManager) AppConfig.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // The clip label is null; nothing happens when the clipboard service is missing.
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static File getOrCreateFile(String fileName) {
        File file = AppConfig.getContext().getFileStreamPath(fileName);
        if (file != null) {
            try {
                // Creates missing parent folders; createNewFile leaves an existing file untouched.
                // Failures are logged and the File is still returned.
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (Exception e) {
                LogUtils.defaultReplace("默认替换", e);
            }
        }
        return file;
    }

    public static void writeText(String text, File file) {
        BufferedWriter writer = null;
        try {
            // Overwrites any existing content, encoded as UTF-8.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            writer.write(text);
            writer.flush();
        } catch (Exception e) {
            LogUtils.defaultReplace("默认替换", e);
        } finally {
            CoreUtils.closeStream(writer);
        }
    }

    public static String readAssetText(String filename) {
        return readAssetFile(AppConfig.getContext(), filename);
    }

    public static String readText(File file) {
        InputStream is = null;
        String text = null;
        try {
            is = new FileInputStream(file);
            // Null if the file cannot be opened; readStream itself never throws, so read errors
            // give partial text.
            text = readStream(is, "UTF-8");
        } catch (Exception e) {
            LogUtils.defaultReplace("默认替换", e);
        } finally {
            CoreUtils.closeStream(is);
        }
        return text;
    }

    /**
     * 按{@link #openStream(String, String)}的规则打开文件，并按行拆分其内容。
     *
     * @param fileName      外部存储中的文件名
     * @param assetFileName asset中的文件名
     * @return the text lines
     */
    public static List<String> readLines(String fileName, String assetFileName) {
        InputStream inputStream = null;
        String text = null;
        try {
            inputStream = openStream(fileName, assetFileName);
            // A null stream from openStream makes readStream catch the failure and return empty
            // text, which ends as an empty list.
            text = readStream(inputStream, "UTF-8");
        } catch (Exception e) {
            LogUtils.defaultReplace("默认替换", e);
        } finally {
            CoreUtils.closeStream(inputStream);
        }
        // Blank text, as CommonUtils.isBlank judges it, gives an immutable empty list, so callers
        // must not add to that result.
        if (!CommonUtils.isBlank(text)) {
            return splitLines(text);
        }
        return Collections.emptyList();
    }

    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                // Closing errors are only logged.
                cursor.close();
            }
        } catch (Exception e) {
            LogUtils.warnWithThrowable("tag", null, e);
        }
    }


    public static void closeDatabase(SQLiteDatabase database) {
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (database != null
                    && database.isOpen()) {
                // Drops one reference on an open database; the actual close happens when the last
                // reference is released.
                database.releaseReference();
            }
        } catch (Exception e) {
            LogUtils.warnWithThrowable("tag", null, e);
        }
    }

    /**
     * 读取asset中的文本文件，打开失败时返回null。
     *
     * @param context  the android context
     * @param filePath the asset file path
     * @return the string result
     */
    public static String readAssetFile(Context context, String filePath) {
        InputStream is = null;
        String text = null;
        try {
            AssetManager assets = context.getAssets();
            is = assets.open(filePath);
            // Null when the asset cannot be opened.
            text = readStream(is, "UTF-8");
        } catch (Exception e) {
            LogUtils.defaultReplace("默认替换", e);
        } finally {
            CoreUtils.closeStream(is);
        }
        return text;
    }

    /**
     * Reads in 1024-char chunks and leaves the stream open for the caller; any error, such as an
     * unknown charset, ends reading and returns what was collected so far.
     */
    public static String readStream(InputStream is, String charsetName) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, charsetName));
            char[] buffer = new char[1024];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, len);
            }
        } catch (Exception e) {
            LogUtils.defaultReplace("默认替换", e);
        }
        return builder.toString();
    }

    public static void copyStream(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        // Copies in 8 KiB blocks until end of stream; neither stream is flushed or closed, and IO
        // errors reach the caller.
        byte[] buf = new byte[8192];
        int len;
        while ((len = inputStream.read(buf)) != -1) {
            outputStream.write(buf, 0, len);
        }
    }
}
