/*
 * Static helpers for an Android app, two groups of which share state. A device-scoped id lives in
 * cachedCoreId and the file id.db, guarded by the DeviceIdHolder.class lock. A city/area SQLite
 * database lives in areaDatabase, guarded by the PlaceholderModel.class lock; each area query
 * takes that lock, opens the database through getAreaDatabase, maps rows to Area and CityListEntry
 * objects, and closes cursor and database in finally. Channel data is read from an APK by finding
 * the ZIP end record, then the signing block just before the central directory, then splitting
 * that block into ID-value pairs. The remaining helpers stand alone.
 */
package app.core.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.meituan.android.walle.SignatureNotFoundException;
import com.dalreria.android.R;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.selectcity.Area;
import com.dalreria.android.core.stat.oort.bridge.OortBridgeUtils;

import core.api.ToastTask;
import com.meituan.android.walle.Pair;
import app.util.ToastUtils;
import app.util.DeviceInfo;
import app.util.CommonUtils;
import app.util.FileUtils;
import app.device.DeviceIdHolder;
import app.log.LogUtils;
import app.city.select.ProvinceCityCodes;
import ui.placeholder.PlaceholderModel;
import ui.selectcity.model.CityListEntry;
import ui.selectcity.model.CityGroupHeader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * The whole class is marked as needing API 21 or later, so every caller must check that level;
 * isActivityDead, for one, calls Activity.isDestroyed.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CoreUtils {

	/**
	 * Returns the throwable itself when it is already unchecked, otherwise wraps it, so callers
	 * can write throw asRuntimeException(t) and keep the original cause.
	 */
	public static RuntimeException asRuntimeException(Throwable paramThrowable) {
		RuntimeException localRuntimeException;
		if ((paramThrowable instanceof RuntimeException)) {
			localRuntimeException = (RuntimeException) paramThrowable;
		}
		else {
			localRuntimeException = new RuntimeException(paramThrowable);
		}
		return localRuntimeException;
	}
	
	public static boolean isVideoUri(Uri paramUri) {
		List<String> pathSegments = paramUri.getPathSegments();
		return pathSegments.contains("video");
	}
	
	@NonNull
	public static String requireNonEmpty(@Nullable String paramString) {
		String str;
		// TextUtils.isEmpty treats null and "" alike, so both throw; a string of spaces passes.
		if (!TextUtils.isEmpty(paramString)) {
			str = paramString;
		}
		else {
			throw new IllegalArgumentException("Must not be null or empty");
		}
		return (String) str;
	}

	public static String getDeviceId() {
		String str;
		// Locks on the same class object as the core-id methods, so device-id reads never run
		// alongside an id file read or write.
		synchronized (DeviceIdHolder.class)
		{
			str = DeviceInfo.getAndroidId();
		}
		return (String) str;
	}

	public static String getCoreId() {
		String str;
		synchronized (DeviceIdHolder.class)
		{
			// Goes through loadOrCreateCoreId with the application context from AppConfig, so the
			// first call may create id.db; later calls return the cached value.
			str = loadOrCreateCoreId(AppConfig.getContext());
		}
		return (String) str;
	}

	/**
	 * Holds the core id once it has been loaded or generated; readCoreIdFile and writeCoreIdFile
	 * assign it, and loadOrCreateCoreId reads it under the DeviceIdHolder.class lock.
	 */
	public static String cachedCoreId;

	/**
	 * 从 ContextWrapper 获取Activity
	 */
	@Nullable
	public static Activity findActivity(Context paramContext) {
		// Unwraps base contexts one level at a time until an Activity appears. Any context that is
		// neither an Activity nor a ContextWrapper ends the search with null, as does a null base.
		while (paramContext != null) {
			if ((paramContext instanceof Activity)) {
				return (Activity) paramContext;
			}
			if ((paramContext instanceof ContextWrapper)) {
				paramContext = ((ContextWrapper) paramContext).getBaseContext();
			}
			else {
				return null;
			}
		}
		return null;
	}


	public static String getAltDeviceId()
	{
		String str;
		synchronized (DeviceIdHolder.class)
		{
			AppConfig.getContext();
			str = DeviceInfo.getMacAddress();
		}
		return (String) str;
	}

	public static String loadOrCreateCoreId(Context paramContext)
	{
		String coreId;
		// Only the first call touches the disk; after that cachedCoreId is non-null and is
		// returned directly.
		synchronized (DeviceIdHolder.class) {
			if (cachedCoreId == null) {
				File localFile = paramContext.getFileStreamPath("id.db");
				if (localFile.exists()) {
					try {
						// Any read failure, including a wrong header, version or range check in
						// readCoreIdFile, is logged and then replaced by a newly generated id
						// written over the same file.
						readCoreIdFile(localFile);
					} catch (Exception e) {
						LogUtils.debugWithThrowable("默认替换", e);
						writeCoreIdFile(localFile);
					}
				} else {
					writeCoreIdFile(localFile);
				}
			}
			coreId = cachedCoreId;
		}
		return coreId;
	}

	/**
	 * Tries each parser in list order against the same stream and returns the first type that is
	 * not UNKNOWN. A null stream gives UNKNOWN without calling any parser.
	 */
	@NonNull
	public static ImageHeaderParser.ImageType getImageType(@NonNull List<ImageHeaderParser> paramList, @Nullable InputStream paramInputStream, @NonNull ArrayPool arrayPool) throws IOException {
		ImageHeaderParser.ImageType imageType;
		if (paramInputStream == null) {
			return ImageHeaderParser.ImageType.UNKNOWN;
		}
		// mark/reset are needed so every parser starts at byte zero; a stream without mark support
		// is wrapped in a pooled buffered stream first.
		if (!paramInputStream.markSupported()) {
			paramInputStream = new RecyclableBufferedInputStream(paramInputStream, arrayPool);
		}
		// 5242880 is 5 × 1024 × 1024, so a parser may read up to 5 MiB before reset can no longer
		// rewind.
		paramInputStream.mark(5242880);
		ImageHeaderParser.ImageType imageType1;
        for (ImageHeaderParser imageHeaderParser : paramList) {
            try {
                imageType1 = imageHeaderParser.getType(paramInputStream);
            } catch (Throwable th) {
                // The stream is rewound before the parser's exception propagates, so a caller that
                // catches it can still read from the start.
                paramInputStream.reset();
                throw th;
            }
            imageType = ImageHeaderParser.ImageType.UNKNOWN;
            if (imageType1 != imageType) {
                paramInputStream.reset();
                return imageType1;
            }
            paramInputStream.reset();
        }
		return ImageHeaderParser.ImageType.UNKNOWN;
	}

	public static void setClickLogEditMode(boolean isEdit) {
		// apply writes asynchronously, so the value is visible in memory at once but may not be on
		// disk yet.
		SharedPreferences sharedPreferences = getCorePrefs();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String str = "click_log_edit_mode_on";
		editor.putBoolean(str, isEdit);
		editor.apply();
	}

	/**
	 * Expected layout: an int header constant, an int version that must be 1, the id as modified
	 * UTF-8, then a double that must lie in [0, 1]. A mismatch throws IOException; end of file
	 * throws EOFException.
	 */
	public static void readCoreIdFile(File paramFile) throws IOException {
		DataInputStream dataInputStream = null;
		try {
			dataInputStream = new DataInputStream(new FileInputStream(paramFile));
			if (dataInputStream.readInt() != 427952160) {
				throw new IOException("bad file format1");
			}
			if (dataInputStream.readInt() != 1) {
				throw new IOException("bad file format2");
			}
			String str = dataInputStream.readUTF();
			double d = dataInputStream.readDouble();
			if ((d > 1.0D) || (d < 0.0D)) {
				throw new IOException("bad file format3");
			}
			// Assigned only after every check passes, so a bad file leaves cachedCoreId unchanged.
			CoreUtils.cachedCoreId = str;
		} finally {
			closeStream(dataInputStream);
		}
	}

	@Nullable
	public static String getApkSourcePath(@NonNull Context paramContext) {
		// Null is returned when ApplicationInfo is missing or when any throwable is raised;
		// otherwise sourceDir, the installed APK path.
		Object localObject = null;
		try {
			ApplicationInfo applicationInfo = paramContext.getApplicationInfo();
			if (applicationInfo == null) {
				return (String) null;
			}
			String str = applicationInfo.sourceDir;
			localObject = str;
		} catch (Throwable localThrowable) {
		}
		return (String) localObject;
	}

	public static String getWifiBssid(Context paramContext)
	{
		String localObject3 = "wifi";
		// The literal "wifi" is the same name as Context.WIFI_SERVICE.
		WifiManager localWifiManager = (WifiManager) paramContext.getSystemService(localObject3);
		if (localWifiManager == null) {
			return null;
		}
		// Exceptions from getConnectionInfo, such as a SecurityException, are swallowed and give
		// null, the same as having no connection info.
		try {
			WifiInfo localWifiInfo = localWifiManager.getConnectionInfo();
			if (localWifiInfo != null)
			{
				return localWifiInfo.getBSSID();
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static void showToast(CharSequence message, boolean durationLong, int paramInt) {
		// Bit 0x2 of the flags overrides the durationLong argument and forces a short toast.
		if ((paramInt & 0x2) != 0) {
			durationLong = false;
		}
		if (message == null) {
			// Throws a NullPointerException naming the message parameter rather than letting Toast
			// fail later.
			Intrinsics.throwJavaNpe("message");
		}
		// The Toast is shown directly only on the main looper; from any other thread a ToastTask
		// is posted to ToastUtils.mainHandler.
		boolean isUI = Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper());
		if (isUI) {
			Toast.makeText(AppConfig.getContext(), message, durationLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
		} else {
			ToastTask toastTask = new ToastTask(message, durationLong);
			ToastUtils.mainHandler.post(toastTask);
		}
	}

	/**
	 * 城市区域数据库，在外部使用时需要在 PlaceholderModel.class 上同步
	 */
	public static SQLiteDatabase areaDatabase;

	/**
	 * 获取城市区域数据库，文件不存在、为空或版本过旧时从资源中重新复制
	 */
	public static SQLiteDatabase getAreaDatabase() {
		// The check-and-open runs under the PlaceholderModel.class lock, so two threads cannot
		// copy or open the file at once.
		SQLiteDatabase database;
		synchronized (PlaceholderModel.class) {
			// Also reopens after closeAreaDatabaseSafely, which leaves the field set; the isOpen
			// test is what detects the closed handle.
			if (areaDatabase == null || !areaDatabase.isOpen()) {
				File file = AppConfig.getContext().getDatabasePath("area.data");
				if (!file.exists() || file.length() <= 0) {
					copyAreaDatabaseFromAssets(file);
				}
				try {
					areaDatabase = SQLiteDatabase.openDatabase(file.getPath(), null,
							SQLiteDatabase.OPEN_READWRITE);
					// A stored maximum version below 14 forces a fresh copy. A file reporting
					// version 12, for example, is closed, overwritten and reopened.
					boolean isReloadDB = false;
					String VERSION_SQL = "select max(version) from t_version";
					Cursor sqlCursor = areaDatabase.rawQuery(VERSION_SQL, null);
					if (sqlCursor.moveToNext()) {
						int maxVersion = sqlCursor.getInt(0);
						if (maxVersion < 14) {
							isReloadDB = true;
							LogUtils.warn("tag", "getAreaDB,find the newer db,must copy....");
						}
					}

					sqlCursor.close();
					if (isReloadDB) {
						areaDatabase.close();
						copyAreaDatabaseFromAssets(file);
						areaDatabase = SQLiteDatabase.openDatabase(file.getPath(), null,
								SQLiteDatabase.OPEN_READWRITE);
					}
				} catch (Exception e) {
					LogUtils.debugWithThrowable("Exception", e);
					if (areaDatabase != null) {
						areaDatabase.close();
					}
					copyAreaDatabaseFromAssets(file);
					areaDatabase = SQLiteDatabase.openDatabase(file.getPath(), null,
							SQLiteDatabase.OPEN_READWRITE);
				}
			}
			database = areaDatabase;
		}

		return database;
	}


	public static String readChannelFromApk(File apkFile) {
		RandomAccessFile apkReaderFile = null;
		FileChannel fc = null;
		Map<Integer, ByteBuffer> valueMap = null;
		try {
			apkReaderFile = new RandomAccessFile(apkFile, "r");
			fc = apkReaderFile.getChannel();
			// Any IOException or SignatureNotFoundException leaves valueMap null, so the method
			// returns null instead of throwing.
			ByteBuffer byteBufferPair = findApkSigningBlock(fc).getFirst();
			valueMap = parseSigningBlockPairs(byteBufferPair);
		} catch (IOException ignored) {
		} catch (SignatureNotFoundException ignored) {
		} finally {
			// The channel and the file are closed separately, each with its own ignored
			// IOException, so a failure on one still lets the other close.
			if (fc != null) {
				try {
					fc.close();
				} catch (IOException ignored) {
				}
			}
			if (apkReaderFile != null) {
				try {
					apkReaderFile.close();
				} catch (IOException ignored) {
				}
			}
		}
		byte[] strValue = null;
		if (valueMap != null) {
			// 渠道信息块 ID
			ByteBuffer channelValue = valueMap.get(0x71777777);
			if (channelValue != null) {
				// The value is a slice of the heap buffer from findApkSigningBlock, so its bytes
				// live in the shared backing array; arrayOffset shifts position and limit to where
				// this slice starts.
				byte[] array = channelValue.array();
				int arrayOffset = channelValue.arrayOffset();
				strValue = Arrays.copyOfRange(array, channelValue.position() + arrayOffset,
						channelValue.limit() + arrayOffset);
			}
		}
		if (strValue != null) {
			try {
				// Returns null when no entry with the channel ID exists, or when UTF-8 decoding is
				// reported unsupported.
				String channel = new String(strValue, "UTF-8");
				return channel;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取核心模块的 SharedPreferences
	 */
	public static SharedPreferences getCorePrefs() {

		// Reads preferences under the name "_core_pref" through CommonUtils, and
		// setClickLogEditMode writes to them.
		return CommonUtils.getPrefs("_core_pref");
	}

	/**
	 * Ensures the truth of an expression involving one or more parameters
	 * to the calling method.
	 *
	 * @param expression a boolean expression
	 * @throws IllegalArgumentException if {@code expression} is false
	 */
	public static void checkArgument(boolean expression, @NonNull String errorMessage) {
		if (!expression) {
			throw new IllegalArgumentException(errorMessage);
		}
	}

	public static boolean isMediaContentUri(Uri localObject) {
		boolean bool = false;
		if ((localObject != null)
				&& ("content".equals(((Uri) localObject).getScheme()))
				&& ("media".equals(((Uri) localObject).getAuthority()))) {
			bool = true;
		}
		return (boolean) bool;
	}

	/**  Retrieve the Metadata from the app
	 * Return value for the given key
	 * @param key The key for the data
	 * @return The value or null if nothing could be found */
	public static final String getMetaData(Context $this$getMetaData, String key) {
		// Both null checks throw a NullPointerException naming the parameter before any
		// PackageManager call.
		if ($this$getMetaData == null) {
			Intrinsics.throwJavaNpe("$this$getMetaData");
		}

		if (key == null) {
			Intrinsics.throwJavaNpe("key");
		}

		Bundle applicationInfo = null;
		// NameNotFoundException and any other failure are swallowed; metaData itself may also be
		// null when the manifest declares none, and both cases return null.
		try {
			applicationInfo = ($this$getMetaData.getPackageManager()
					.getApplicationInfo($this$getMetaData.getPackageName(), PackageManager.GET_META_DATA)
					.metaData);
		} catch (Exception ignored) {
		}

		return applicationInfo != null ? applicationInfo.getString(key) : null;
	}

	public static void writeCoreIdFile(File paramFile) {
		// The id is set before the file is written, so even when writing fails the process still
		// has an id, 32 lowercase hex characters. A failed write means a different id on the next
		// launch.
		CoreUtils.cachedCoreId = UUID.randomUUID().toString().replace("-", "");
		Object localObject2 = null;
		try {
			try {
				// The record written here is the exact layout readCoreIdFile checks: the same
				// header constant, version 1, the id, then a random double in [0, 1).
				if (!paramFile.exists()) {
					paramFile.createNewFile();
				}
				localObject2 = new DataOutputStream(new FileOutputStream(paramFile));
				((DataOutputStream) localObject2).writeInt(427952160);
				((DataOutputStream) localObject2).writeInt(1);
				((DataOutputStream) localObject2).writeUTF(CoreUtils.cachedCoreId);
				((DataOutputStream) localObject2).writeDouble(Math.random());
				((DataOutputStream) localObject2).flush();
			} catch (Exception ex) {
				LogUtils.debugWithThrowable("默认替换", ex);
			}
		} finally {
			closeStream((Closeable) localObject2);
		}
	}

	/**
	 * Returns the provided string as a long.
	 *
	 * If the string cannot be parsed as a long, then the default value (-1)
	 * is returned.
	 *
	 * @param str The string to be parsed.
	 * @return The long value (or default) of the parsed string.
	 */
	public static long parseLongOrDefault(String str) {
		// -1 is returned for null, empty or non-numeric input, so a real input of "-1" cannot be
		// told apart from a failure.
		long ret = -1;
		try {
			ret = Long.parseLong(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static List<CityListEntry> queryCitiesByParent(String parent_code) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<CityListEntry> allCities = new ArrayList<CityListEntry>();

		// Holds the database lock for the whole query; getAreaDatabase locks the same monitor
		// again, which Java allows for the owning thread.
		synchronized (PlaceholderModel.class) {
			try {
				db = CoreUtils.getAreaDatabase();
				String sql = "select simplename,code,pinyin,firstletter,parent_code,shengzhixia,zhixiashi from "
						+ "t_area where parent_code is ?";
				// The SQL is is-comparison with a bound string; String.valueOf turns a null code
				// into the text "null".
				cursor = db.rawQuery(sql, new String[]{String.valueOf(parent_code)});
				while (cursor.moveToNext()) {
					String name = cursor.getString(0);
					// Rows named 市辖区 are left out of the result. Each kept row gets group index
					// -1, since this list has no headers.
					if ("市辖区".equals(name)) {
						continue;
					}
					String code = cursor.getString(1);
					Area cityModel = new Area(code, name);
					cityModel.setPinyin(cursor.getString(2));
					cityModel.setLetter(cursor.getString(3));
					cityModel.setParentCode(cursor.getString(4));
					cityModel.setChecked(cursor.getInt(5) == 1 ? true : false);
					cityModel.setLeaf(cursor.getInt(6) == 1 ? true : false);
					allCities.add(new CityListEntry(cityModel, -1));
				}
			} catch (Exception e) {
				LogUtils.debugWithThrowable("Exception", e);
			} finally {
				// The database is closed after every query, so the next query reopens it through
				// getAreaDatabase. On an exception the rows read so far are still returned.
				FileUtils.closeCursor(cursor);
				CoreUtils.closeAreaDatabaseSafely();
			}
		}

		return allCities;
	}

	@NonNull
	public static <T> T requireNonNull(@Nullable T obj, @NonNull String message) {
		if (obj == null) {
			throw new NullPointerException(message);
		}
		return obj;
	}

	public static Map<String, String> readJsonMap(File apkFile) {
		try {
			// The channel value must be a JSON object; every value is turned into a string with
			// getString. A missing channel or malformed JSON returns null.
			String channelString = readChannelFromApk(apkFile);
			if (channelString == null) {
				return null;
			}
			JSONObject jsonObject = new JSONObject(channelString);
			Iterator<String> keys = jsonObject.keys();
			Map<String, String> map = new HashMap<String, String>();
			while (keys.hasNext()) {
				String key = keys.next().toString();
				String value = jsonObject.getString(key);
				map.put(key, value);
			}
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static final boolean hasText(CharSequence str) {
		boolean bool = false;
		if (!(str == null || str.length() == 0)) bool = true;
		return bool;
	}

	/**
	 * 通过AccountManager获取绑定的帐号信息
	 *
	 * @param context 可以传入Activity
	 * @param type    帐号类型
	 * @return 第一个该类型帐号的名称，没有则返回null
	 */
	public static String getAccountName(Context context, String type) {
		// Returns the name of the first account the AccountManager lists for the type, or null
		// when there are none.
		if (context == null || AccountManager.get(context) == null) {
			return null;
		}
		Account[] accounts = AccountManager.get(context).getAccountsByType(type);
		String accountName = null;
		if (accounts != null && accounts.length > 0) {
			accountName = accounts[0].name;
		}
		return accountName;
	}

	/**Checks that the specified object reference is not null.*/
	public static <T> T requireNonNull(T obj) {
		// Returns its argument unchanged so a check can sit inside an expression.
		if (obj == null)
			throw new NullPointerException();
		return obj;
	}

	public static void trackEvent(String pageName, String eventId) {
		// Logs the event with null parameters and a zero value through the bridge.
		OortBridgeUtils.onEvent(pageName,eventId,null,0L);
	}

	public static <T> boolean isNotEmptyCollection(Collection<T> tCollection) {
		return !isEmptyCollection(tCollection);
	}

	public static boolean isNotEmptyMap(Map<?, ?> tCollection) {
		return !isEmptyMap(tCollection);
	}

	public static List<CityListEntry> queryProvinces(boolean withNationwide) {
		List<CityListEntry> list;
		// Builds a flat list for a grouped view: a header entry before each run of the same first
		// letter, and every entry tagged with the index of its group.
		synchronized (PlaceholderModel.class) {
			list = new ArrayList<CityListEntry>();
			int groupIndex = -1;
			// Area.NATIONWIDE is a shared static whose name is overwritten from resources here, so
			// every holder of that object sees the new name.
			if (withNationwide) {
				Area nationwide = Area.NATIONWIDE;
				nationwide.setName(AppConfig.getContext().getResources().getString(R.string.select_city__whole_country_title));
				CityGroupHeader header = new CityGroupHeader(nationwide.getLetter());
				list.add(new CityListEntry(header, 0));
				list.add(new CityListEntry(nationwide, 0));
				groupIndex = 0;
			}
			String letter = null;
			Cursor cursor = null;
			try {
				// Selects rows whose parent_code is 000000, sorted by firstletter so that each
				// letter forms one run.
				cursor = getAreaDatabase().rawQuery(
						"select simplename,code,pinyin,firstletter,parent_code,shengzhixia,zhixiashi from t_area where parent_code is '000000' order by firstletter asc",
						null);
				while (cursor.moveToNext()) {
					String name = cursor.getString(0);
					String code = cursor.getString(1);
					Area area = new Area(code, name);
					area.setPinyin(cursor.getString(2));
					area.setLetter(cursor.getString(3));
					area.setParentCode(cursor.getString(4));
					area.setChecked(cursor.getInt(5) == 1);
					area.setLeaf(cursor.getInt(6) == 1);
					// 首字母变化时插入分组标题
					if (!area.getLetter().equals(letter)) {
						letter = area.getLetter();
						CityGroupHeader header = new CityGroupHeader(letter);
						list.add(new CityListEntry(header, ++groupIndex));
					}
					list.add(new CityListEntry(area, groupIndex));
				}
			} catch (Exception e) {
				LogUtils.debugWithThrowable("Exception", e);
			} finally {
				FileUtils.closeCursor(cursor);
				closeAreaDatabaseSafely();
			}
		}
		return list;
	}

	/**
	 * Returns null for a blank code, for a code with no row, or when the query fails; only the
	 * first matching row is used.
	 */
	public static Area getAreaByCode(String code) {
		Area area = null;
		synchronized (PlaceholderModel.class) {
			Cursor cursor = null;
			try {
				if (CommonUtils.isNotBlank(code)) {
					String sql = "select simplename,code,pinyin,firstletter,parent_code,shengzhixia,zhixiashi from "
							+ "t_area where code is ?";
					cursor = getAreaDatabase().rawQuery(sql, new String[]{String.valueOf(code)});
					if (cursor.moveToNext()) {
						String name = cursor.getString(0);
						String areaCode = cursor.getString(1);
						area = new Area(areaCode, name);
						area.setPinyin(cursor.getString(2));
						area.setLetter(cursor.getString(3));
						area.setParentCode(cursor.getString(4));
						area.setChecked(cursor.getInt(5) == 1);
						area.setLeaf(cursor.getInt(6) == 1);
					}
				}
			} catch (Exception e) {
				LogUtils.debugWithThrowable("Exception", e);
			} finally {
				FileUtils.closeCursor(cursor);
				closeAreaDatabaseSafely();
			}
		}
		return area;
	}

	public static List<CityListEntry> queryCities(boolean withNationwide) {
		List<CityListEntry> list;
		synchronized (PlaceholderModel.class) {
			list = new ArrayList<CityListEntry>();
			int groupIndex = -1;
			// Uses the same header and grouping logic as queryProvinces, over a different set of
			// rows.
			if (withNationwide) {
				Area nationwide = Area.NATIONWIDE;
				nationwide.setName(AppConfig.getContext().getResources().getString(R.string.select_city__whole_country_title));
				CityGroupHeader header = new CityGroupHeader(nationwide.getLetter());
				list.add(new CityListEntry(header, 0));
				list.add(new CityListEntry(nationwide, 0));
				groupIndex = 0;
			}
			String letter = null;
			Cursor cursor = null;
			try {
				// Takes rows of type CITY plus any row flagged shengzhixia or zhixiashi, and marks
				// each one as a leaf whatever its stored zhixiashi value.
				cursor = getAreaDatabase().rawQuery(
						"select simplename,code,pinyin,firstletter,parent_code,shengzhixia,zhixiashi from t_area where type =  'CITY'  or shengzhixia = 1  or zhixiashi = 1 order by firstletter asc",
						null);
				while (cursor.moveToNext()) {
					String name = cursor.getString(0);
					String code = cursor.getString(1);
					Area area = new Area(code, name);
					area.setPinyin(cursor.getString(2));
					area.setLetter(cursor.getString(3));
					area.setParentCode(cursor.getString(4));
					area.setChecked(cursor.getInt(5) == 1);
					area.setLeaf(true);
					// 首字母变化时插入分组标题
					if (!area.getLetter().equals(letter)) {
						letter = area.getLetter();
						CityGroupHeader header = new CityGroupHeader(letter);
						list.add(new CityListEntry(header, ++groupIndex));
					}
					list.add(new CityListEntry(area, groupIndex));
				}
			} catch (Exception e) {
				LogUtils.debugWithThrowable("Exception", e);
			} finally {
				FileUtils.closeCursor(cursor);
				closeAreaDatabaseSafely();
			}
		}
		return list;
	}

	public static void checkArgument(boolean expression) {
		if (!expression) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Gives two lowercase hex digits per byte, for example {0x0A, (byte) 0xFF} becomes "0aff".
	 * Returns null for null input or if formatting throws.
	 */
	public static String formatHex(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				builder.append(String.format("%02x", Byte.valueOf(bytes[i])));
			}
			return builder.toString();
		} catch (Throwable th) {
			return null;
		}
	}

	/**
	 * Unlike closeAreaDatabaseSafely, this clears the field, but only when the handle is still
	 * open; a closed handle stays in the field.
	 */
	public static void closeAreaDatabase() {
		synchronized (PlaceholderModel.class) {
			if (areaDatabase != null && areaDatabase.isOpen()) {
				FileUtils.closeDatabase(areaDatabase);
				areaDatabase = null;
			}
		}
	}

	/**
	 * Null is ignored, and any exception from close, checked or not, is logged and not rethrown.
	 */
	public static void closeStream(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				LogUtils.debugWithThrowable("默认替换", e);
			}
		}
	}

	/**
	 * Closes under the database lock and leaves areaDatabase set; getAreaDatabase later sees the
	 * closed handle and reopens it. Close errors are only logged.
	 */
	public static void closeAreaDatabaseSafely() {
		synchronized (PlaceholderModel.class) {
			if (areaDatabase != null) {
				try {
					FileUtils.closeDatabase(areaDatabase);
				} catch (Exception e) {
					LogUtils.debugWithThrowable("Exception", e);
				}
			}
		}
	}

	/**
	 * 查找APK签名块，返回签名块内容及其在文件中的偏移
	 */
	public static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel apk)
			throws SignatureNotFoundException, IOException {
		// Scans backwards from the last possible end-record position, at most 65535 bytes, because
		// only the archive comment may follow the record. Example: a 1000-byte file with no
		// comment checks offset 978 first.
		long fileSize = apk.size();
		if (fileSize < 22) {
			throw new IOException("APK too small for ZIP End of Central Directory (EOCD) record");
		}
		// 查找EOCD用于找到签名的信息
		long cdEocdOffset = fileSize - 22;
		long cdEocdRange = Math.min(cdEocdOffset, 65535L);
		int findEocdSignOffset = 0;
		while (findEocdSignOffset <= cdEocdRange) {
			// 从文件末尾向前逐字节查找EOCD魔数 0x06054b50
			long offset = cdEocdOffset - findEocdSignOffset;
			ByteBuffer eocdByteBuffer = ByteBuffer.allocate(4);
			apk.position(offset);
			apk.read(eocdByteBuffer);
			eocdByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
			int eocdSign = eocdByteBuffer.getInt(0);
			if(eocdSign == 0x06054b50){
				ByteBuffer sizeByteBuffer = ByteBuffer.allocate(2);
				long readPosCdSize = offset + 20;
				apk.position(readPosCdSize);
				apk.read(sizeByteBuffer);
				sizeByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
				// The comment length sits 20 bytes into the end record. A match counts only if it
				// equals the bytes after the 22-byte record, so a magic value inside a comment is
				// rejected.
				short cdCommentSize = sizeByteBuffer.getShort(0);
				// 注释长度与EOCD之后的字节数一致才是有效的EOCD
				if(cdCommentSize == findEocdSignOffset) {
					// uint32 of the ZIP Central Directory offset at which the APK Signing Block should be in this APK
					ByteBuffer cdByteBuffer = ByteBuffer.allocate(4);
					cdByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
					// size − commentLength − 6 is record start + 16, the central directory offset
					// field. In the 1000-byte example, that is 994, which is 978 + 16.
					long readPosition = apk.size() - cdCommentSize - 6;
					apk.position(readPosition);
					apk.read(cdByteBuffer);
					long cdOffset = cdByteBuffer.getInt(0);

					// apk sig block offset不能小于32字节
					if (cdOffset < 32) {
						throw new SignatureNotFoundException(
								"APK too small for APK Signing Block. ZIP Central Directory offset: " + cdOffset);
					}
					// 以ZIP Central Directory offset减去24字节的footer为起点，检查footer格式
					apk.position(cdOffset - 24);
					ByteBuffer footer = ByteBuffer.allocate(24);
					apk.read(footer);
					footer.order(ByteOrder.LITTLE_ENDIAN);
					if ((footer.getLong(8) != 2334950737559900225L)
							|| (footer.getLong(16) != 3617552046287187010L)) {
						throw new SignatureNotFoundException("No APK Signing Block before ZIP Central Directory");
					}
					long apkSigSize = footer.getLong(0);
					if ((apkSigSize < footer.capacity()) || (apkSigSize > Integer.MAX_VALUE - 8)) {
						throw new SignatureNotFoundException("APK Signing Block size out of range: " + apkSigSize);
					}
					// The stored size leaves out the leading 8-byte size field, so 8 is added.
					// Example: cdOffset 5000 with size 4088 gives 4096 bytes starting at offset
					// 904.
					int totalsize = (int) (apkSigSize + 8);
					long apkSigBlockOffset = cdOffset - totalsize;
					if (apkSigBlockOffset < 0) {
						throw new SignatureNotFoundException(
								"APK Signing Block offset out of range: " + apkSigBlockOffset);
					}
					apk.position(apkSigBlockOffset);
					// 按计算出的大小读取整个签名块
					ByteBuffer apkSigBlock = ByteBuffer.allocate(totalsize);
					apk.read(apkSigBlock);
					apkSigBlock.order(ByteOrder.LITTLE_ENDIAN);
					// The size is stored at both ends of the block, and the block is accepted only
					// when the two match.
					long apkSigBlockSizeInFooter = apkSigBlock.getLong(0);
					if (apkSigBlockSizeInFooter != apkSigSize) {
						throw new SignatureNotFoundException(
								"APK Signing Block sizes in header and footer do not match: "
										+ apkSigBlockSizeInFooter + " vs " + apkSigSize);
					}
					Long offset2 = apkSigBlockOffset;
					Pair<ByteBuffer, Long> blockPair = Pair.of(apkSigBlock, offset2);
					return blockPair;
				}
			}
			findEocdSignOffset++;
		}

		//没有找到EOCD
		throw new IOException("ZIP End of Central Directory (EOCD) record not found");
	}

	/**
	 * Activity 是否已销毁或正在结束
	 */
	public static boolean isActivityDead(Activity activity) {
		// A null activity counts as not dead and returns false.
		return activity != null && (activity.isDestroyed() || activity.isFinishing());
	}

	public static List<Area> getRecentCities(boolean withNationwide, boolean withOverseas) {
		// Recent cities are a JSON array in the "__select_city" preferences under "recent_cities";
		// a null result or any parse exception gives an empty mutable list.
		String pref = CommonUtils.getPref("__select_city", "recent_cities", null);
		try {
			List<Area> list = JSON.parseArray(pref, Area.class);

			if (list == null) {
				return new ArrayList<Area>();
			} else if (withOverseas && withNationwide) {
				return list;
			} else {
				// Filters in place and returns the parsed list itself. The nationwide code is
				// dropped unless withNationwide; codes known to ProvinceCityCodes are dropped
				// unless withOverseas.
				Iterator<Area> iterator = list.iterator();
				while (iterator.hasNext()) {
					Area city = iterator.next();
					if (!withNationwide && Area.NATIONWIDE.getCode().equals(city.getCode())) {
						iterator.remove();
					} else if (!withOverseas && ProvinceCityCodes.getInstance().hasCityCode(city.getCode())) {
						iterator.remove();
					}
				}
				return list;
			}

		} catch (Exception e) {
			return new ArrayList<Area>();
		}
	}

	/**
	 * 合并两个列表，与使用addAll的区别在于确保把altList插入到originList指定的位置，
	 * 并截去超过 pos + altList.size() 的部分
	 *
	 * @param originList 原列表
	 * @param altList    要插入的列表
	 * @param pos        插入位置
	 * @return 合并后的列表
	 **/
	public static <T> List<T> mergeLists(List<T> originList, List<T> altList, int pos) {
		// When either list is null or empty, the other argument is returned as is, not copied, so
		// a change to the result also changes it.
		if (originList == null || originList.isEmpty()) {
			return altList;
		} else if (altList == null || altList.isEmpty()) {
			return originList;
		}

		// A position past the end is clamped so the insert becomes an append; a negative position
		// makes addAll throw IndexOutOfBoundsException.
		if (pos > originList.size()) {
			pos = originList.size();
		}
		List<T> list = new ArrayList<T>(originList);
		int totalSize = pos + altList.size();
		list.addAll(pos, altList);

		// Example: origin [a,b,c,d], alt [x,y], pos 1 gives [a,x,y,b,c,d] after insertion, then is
		// cut back to the first 3 items, [a,x,y].
		while (list.size() > totalSize) {
			list.remove(list.size() - 1);
		}

		return list;
	}
	/**
	 * Returns the exif orientation for the given input stream.
	 *
	 * @param parsers The {@link ImageHeaderParser}s that will attempt to parse the exif orientation.
	 * @param is The {@link InputStream} to read from.
	 * @param byteArrayPool The byte array pool.
	 * @return The integer representation of the exif orientation or -1 if one is not found.
	 **/
	public static int getImageOrientation(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is,
	                                      @NonNull ArrayPool byteArrayPool) throws IOException {
		// Works like getImageType: the same 5 MiB mark, each parser in order, and reset in finally
		// so the stream is rewound after every parser, on success or on exception.
		if (is == null) {
			return ImageHeaderParser.UNKNOWN_ORIENTATION;
		}

		if (!is.markSupported()) {
			is = new RecyclableBufferedInputStream(is, byteArrayPool);
		}

		is.mark(5242880);
        for (ImageHeaderParser parser : parsers) {
            try {
                int orientation = parser.getOrientation(is, byteArrayPool);
                if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                    return orientation;
                }
            } finally {
                is.reset();
            }
        }

		return ImageHeaderParser.UNKNOWN_ORIENTATION;
	}

	public static<T> boolean isEmptyCollection(Collection<T> tCollection){
		boolean result = false;
		// Null counts as empty, so isNotEmptyCollection(null) returns false.
		if (tCollection==null || tCollection.isEmpty()){
			result = true;
		}
		return result;
	}
	public static boolean isEmptyMap(Map<?, ?> tCollection){
		boolean result = false;
		if (tCollection==null || tCollection.isEmpty()){
			result = true;
		}
		return result;
	}


	public static SimpleDateFormat createHttpDateFormat()
	{
		// Locale.US keeps day and month names in English whatever the device language, and the
		// time zone is GMT. A new instance is made per call because SimpleDateFormat is not
		// thread-safe.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return simpleDateFormat;
	}

	/**
	 * 从Content-Type头中解析字符集，未找到时返回默认值
	 **/
	public static String getContentCharset(Map<String, String> headers, String defaultCharset) {
		// The first ';'-separated part, the media type, is skipped. For "text/html; charset=utf-8"
		// the result is "utf-8". The key match is case-sensitive and quotes stay in the value; a
		// null headers map throws.
		String charsetName = defaultCharset;

		String contentTypeValue = headers.get("Content-Type");
		if (contentTypeValue != null) {
			String[] values = contentTypeValue.split(";", 0);
			for (int i = 1; i < values.length; i++) {
				String[] pair = values[i].trim().split("=", 0);
				if (pair.length == 2) {
					if (pair[0].equals("charset")) {
						return pair[1];
					}
				}
			}
		}

		return charsetName;
	}

	public static Map<Integer, ByteBuffer> parseSigningBlockPairs(ByteBuffer apkSigingBlock) throws
			SignatureNotFoundException {
		// Every length and ID is read as little-endian, so a buffer in any other order is refused.
		if (apkSigingBlock.order() != ByteOrder.LITTLE_ENDIAN) {
			throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
		}

		// 0-8 bytes: 签名块大小
		// 最后24字节: footer（大小 + magic）
		int limitRange = apkSigingBlock.capacity() - 24;
		if (limitRange < 8) {
			throw new IllegalArgumentException("end < start: " + limitRange + " < 8");
		}
		int capacity = apkSigingBlock.capacity();
		if (limitRange > apkSigingBlock.capacity()) {
			throw new IllegalArgumentException("end > capacity: " + limitRange + " > " + capacity);
		}
		ByteBuffer kvBlockBuffer = null;
		int oldLimit, oldPosition;
		oldLimit = apkSigingBlock.limit();
		oldPosition = apkSigingBlock.position();

		try {
			// Position is set to 0 before the limit is lowered so that the limit call never sees a
			// position beyond it; the finally block does the same when restoring.
			apkSigingBlock.position(0);
			apkSigingBlock.limit(limitRange);
			// 跳过开头的签名块大小
			int offSet = 8;
			apkSigingBlock.position(offSet);
			kvBlockBuffer = apkSigingBlock.slice();
			kvBlockBuffer.order(apkSigingBlock.order());
		} finally {
			// 恢复原缓冲区的 position 与 limit
			apkSigingBlock.position(0);
			apkSigingBlock.limit(oldLimit);
			apkSigingBlock.position(oldPosition);
		}
		Map<Integer, ByteBuffer> resultValue = new LinkedHashMap<Integer, ByteBuffer>();

		// 逐个循环读取每个KV，分出Key & Value，Key是uint32 ID
		int index2 = 0;
		while (kvBlockBuffer.hasRemaining()) {
			index2++;
			if (kvBlockBuffer.remaining() < 8) {
				throw new SignatureNotFoundException(
						"Insufficient data to read size of APK Signing Block entry #" + index2);
			}

			//读取uint64 size
			long lenLong = kvBlockBuffer.getLong();
			// Each entry length counts the 4-byte ID plus the value. For a length of 12, the ID
			// uses 4 bytes and the value slice 8, and the next entry starts 12 bytes after the
			// length field.
			if ((lenLong < 4) || (lenLong > Integer.MAX_VALUE)) {
				throw new SignatureNotFoundException(
						"APK Signing Block entry #" + index2 + " size out of range: " + lenLong);
			}
			int len = (int) lenLong;
			int nextEntryPos = kvBlockBuffer.position() + len;
			if (len > kvBlockBuffer.remaining()) {
				throw new SignatureNotFoundException("APK Signing Block entry #" + index2
						+ " size out of range: " + len + ", available: " + kvBlockBuffer.remaining());
			}
			//读取uint32 id
			Integer entryId = kvBlockBuffer.getInt();
			final int size = len - 4;
			if (size < 0) {
				throw new IllegalArgumentException("size: " + size);
			}
			final int limit = kvBlockBuffer.limit();
			final int position = kvBlockBuffer.position();
			// position + size could overflow, need to do this this way.
			int limit1 = position + size;
			if (limit1 < position || limit1 > limit) {
				throw new BufferUnderflowException();
			}
			// The limit is narrowed only long enough to slice out the value, then restored, so the
			// slice shares bytes with the block and nothing is copied.
			kvBlockBuffer.limit(limit1);
			ByteBuffer valueBuffer;
			try {
				valueBuffer = kvBlockBuffer.slice();
				valueBuffer.order(kvBlockBuffer.order());

				// Advance the position of this buffer.
				kvBlockBuffer.position(limit1);
			} finally {
				kvBlockBuffer.limit(limit);
			}
			// The map keeps the order the entries appear in; a repeated ID replaces the earlier
			// value.
			resultValue.put(entryId, valueBuffer);
			kvBlockBuffer.position(nextEntryPos);
		}

		return resultValue;
	}

	public static void copyAreaDatabaseFromAssets(File file) {
		// The parent directory is created first because a fresh install may not yet have a
		// databases directory.
		file.getParentFile().mkdirs();
		InputStream is = null;
		FileOutputStream os = null;
		try {
			is = FileUtils.openStream(null, "data/db/area.data");
			os = new FileOutputStream(file);
			FileUtils.copyStream(is, os);
		} catch (Exception e) {
			LogUtils.debugWithThrowable("Exception", e);
		} finally {
			closeStream(is);
			closeStream(os);
		}
	}

	@SuppressLint("PrivateApi")
	public static Application getCurrentApplication() {
		Application application = null;

		try {
			// Looks up ActivityThread.currentApplication by reflection; any failure, including a
			// missing class or method, returns null.
			Class<?> cls = Class.forName("android.app.ActivityThread");
			Method invoke = cls.getMethod("currentApplication");
			application = (Application) invoke.invoke(null);
		} catch (Throwable th) {
		}
		return application;
	}

	// 读取返回结果
	public static String readStreamToString(BufferedInputStream in) {
		// Returns "" for null input. If a read fails, the bytes read so far are still decoded and
		// returned.
		if (in == null) {
			return "";
		}
		byte[] bytes = new byte[4096];
		int len = 0;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			// Reading continues until the end of the stream. Bytes are decoded
			// with the platform default charset.
			do {
				len = in.read(bytes);
				if (len > 0) {
					buffer.write(bytes, 0, len);
				}
			} while (len != -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	public static String execShell(String cmd) {
		Process process = null;
		BufferedOutputStream out = null;
		BufferedInputStream in = null;
		String result = null;
		try {
			// Starts a plain shell and sends the command on its stdin. Closing stdin lets the
			// shell reach end of input and exit, so reading stdout to the end can finish.
			process = Runtime.getRuntime().exec("sh");
			out = new BufferedOutputStream(process.getOutputStream());
			in = new BufferedInputStream(process.getInputStream());
			out.write(cmd.getBytes());
			out.write('\n');
			out.flush();
			out.close();
			// Only stdout is read, and the result stays null if anything before this line throws.
			result = readStreamToString(in);
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			// Only IOException is swallowed; an unchecked exception from close still propagates.
			closeable.close();
		} catch (IOException e) {
		}
	}

	public static void closeZipFile(ZipFile zipFile) {
		if (zipFile == null) {
			return;
		}
		try {
			zipFile.close();
		} catch (IOException e) {
		}
	}

	public static boolean isValidSize(int paramInt1, int paramInt2) {
		boolean bool = false;
		// True only when neither value is Integer.MIN_VALUE, the first is at most 512 and the
		// second at most 384; for example (512, 384) passes and (513, 1) fails. Negative values
		// pass.
		if ((paramInt1 != Integer.MIN_VALUE) && (paramInt2 != Integer.MIN_VALUE) && (paramInt1 <= 512) && (paramInt2 <= 384))
			bool = true;
		return bool;
	}

	public static String bytesToHexString(byte[] bytes) {
		String re = null;
		if (bytes == null) {
			return null;
		}
		String hexStr = "0123456789abcdef";
		char[] hexs = hexStr.toCharArray();
		// Two output chars per byte. For byte 0xAB, (b & 0xff) >>> 4 is 10, giving 'a', and b &
		// 0xf is 11, giving 'b'; the ++j and the loop's j++ advance j twice per byte.
		char[] bits = new char[bytes.length << 1];
		for (int i = 0, j = 0; i < bytes.length; i++, j++) {
			bits[j] = hexs[(bytes[i] & 0xff) >>> 4];
			bits[++j] = hexs[(bytes[i] & 0xf)];
		}
		re = new String(bits);
		return re;
	}

	public static String getLocaleString(Context context) {
		String str = null;
		try {
			Locale localLocale = context.getResources().getConfiguration().locale;
			// Joins language and country with an underscore, for example "en_US"; a locale with no
			// country gives "en_". Any throwable leads to "".
			str = localLocale.getLanguage() + "_" + localLocale.getCountry();
		} catch (Throwable localThrowable) {
		}
		if (str == null) {
			str = "";
		}
		return str.trim();
	}
}
