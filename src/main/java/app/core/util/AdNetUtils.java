package app.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import e.d.b.j.g;
import e.d.c.a.c.i;
import e.d.c.a.c.k;
import e.d.c.a.c.l;
import e.d.c.a.c.m;
import e.d.c.a.c.n;
import e.d.c.a.c.p;
import e.d.c.a.c.q;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * CoreUtils' helpers for the ad SDK's own network stack (a Volley fork inside the ad SDK), moved out of
 * CoreUtils unchanged: they call that SDK's internals, which no registry serves, and nothing calls them.
 * Left out of the build (README).
 */
public class AdNetUtils {

	/**
	 * Returns null when there is no active, available network or the type is neither wifi nor
	 * mobile. A SecurityException is handled the same way.
	 */
	public static String getNetworkType2(Context paramContext) {
		String str1 = null;
		String str2 = "connectivity";
		ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService(str2);
		NetworkInfo localNetworkInfo = null;
		try {
			localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
		} catch (SecurityException localSecurityException) {
			g.a(localSecurityException);
		}
		if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable())) {
			int type = localNetworkInfo.getType();
			if (1 == type) {
				str1 = "wifi";
			} else if (type == 0) {

				TelephonyManager telephonyManager = (TelephonyManager) paramContext.getSystemService("phone");
				int subType = telephonyManager.getNetworkType();
				switch (subType) {
					case TelephonyManager.NETWORK_TYPE_IWLAN:
					case TelephonyManager.NETWORK_TYPE_LTE:
					// 19 is the LTE_CA subtype, which is matched by its number here.
					case 19: // NETWORK_TYPE_LTE_CA
						str1 = "4g";
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						str1 = "3g";
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
					case TelephonyManager.NETWORK_TYPE_GSM:
						str1 = "2g";
						break;

					// Unlisted mobile subtypes are reported as "mobile".
					default:
						str1 = "mobile";
						break;
				}
			}
		}

		return str1;
	}

	public static p requestQueue;

	public static n newRequestQueue(Context context, e.d.c.a.d.a stack) {
		// A null stack falls back to a new k.
		e.d.c.a.d.a httpStack = stack == null ? new k() : stack;
		e.d.c.a.c.c network = new e.d.c.a.c.c(httpStack);
		// When getAdNetCacheDir returns null, the directory resolves to a relative "reqQueue".
		File cacheDir = new File(getAdNetCacheDir(context), "reqQueue");
		n queue = new n(new i(cacheDir), network);
		// 先停止已有的分发线程，再重新启动
		e.d.c.a.c.g cacheDispatcher = queue.i;
		if (cacheDispatcher != null) {
			cacheDispatcher.a();
		}
		for (l dispatcher : queue.h) {
			if (dispatcher != null) {
				dispatcher.e_3 = true;
				dispatcher.interrupt();
			}
		}
		queue.i = new e.d.c.a.c.g(queue.c, queue.d, queue.e, queue.g);
		queue.i.start();
		for (int index = 0; index < queue.h.length; index++) {
			l dispatcher = new l(queue.d, queue.f, queue.e, queue.g);
			queue.h[index] = dispatcher;
			dispatcher.start();
		}
		return queue;
	}

	public static e.d.c.a.d.b.a parseCacheHeaders(m response) {
		long now = System.currentTimeMillis();

		Map<String, String> headers = response.c;

		long serverDate = 0;
		String serverEtag = null;
		String headerValue;

		headerValue = headers.get("Date");
		if (headerValue != null) {
			serverDate = parseHttpDate(headerValue);
		}


		long softExpire = 0;
		long finalExpire = 0;
		long maxAge = 0;
		long staleWhileRevalidate = 0;
		boolean hasCacheControl = false;
		boolean mustRevalidate = false;

		headerValue = headers.get("Cache-Control");
		if (headerValue != null) {
			hasCacheControl = true;
			String[] tokens = headerValue.split(",", 0);
			for (int i = 0; i < tokens.length; i++) {
				String token = tokens[i].trim();
				// A no-cache or no-store token stops parsing and returns null, so the response is
				// not cached.
				if (token.equals("no-cache") || token.equals("no-store")) {
					return null;
				} else if (token.startsWith("max-age=")) {
					try {
						// Eight is the length of "max-age=". An unparsable number leaves the value
						// at 0.
						maxAge = Long.parseLong(token.substring(8));
					} catch (Exception e) {
					}
				} else if (token.startsWith("stale-while-revalidate=")) {
					try {
						// Twenty-three is the length of "stale-while-revalidate=".
						staleWhileRevalidate = Long.parseLong(token.substring(23));
					} catch (Exception e) {
					}
				} else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
					mustRevalidate = true;
				}
			}
		}

		headerValue = headers.get("Expires");
		long serverExpires = 0;
		if (headerValue != null) {
			serverExpires = parseHttpDate(headerValue);
		}

		headerValue = headers.get("Last-Modified");
		long lastModified = 0;
		if (headerValue != null) {
			lastModified = parseHttpDate(headerValue);
		}

		serverEtag = headers.get("ETag");

		// Cache-Control takes precedence over an Expires header, even if both exist and Expires
		// is more restrictive.
		if (hasCacheControl) {
			// Example: max-age=60 and stale-while-revalidate=30 give a soft expiry of now + 60000
			// ms and a final expiry of now + 90000 ms. must-revalidate makes the final expiry
			// equal the soft one.
			softExpire = now + maxAge * 1000;
			finalExpire = mustRevalidate ?
					softExpire :
					softExpire + staleWhileRevalidate * 1000;
		} else if (serverDate > 0 && serverExpires >= serverDate) {
			// Uses the server's own Date-to-Expires gap, so device clock skew does not matter. A
			// Date of 12:00:00 and Expires of 12:05:00 give now + 300000 ms. With neither header
			// usable, both expiries stay 0.
			softExpire = now + (serverExpires - serverDate);
			finalExpire = softExpire;
		}

		e.d.c.a.d.b.a entry = new e.d.c.a.d.b.a();
		entry.a = response.a;
		entry.b = response.b;
		entry.c = serverEtag;
		entry.g = softExpire;
		entry.f = finalExpire;
		entry.d = serverDate;
		entry.e = lastModified;
		entry.h = headers;
		entry.i = response.d;

		return entry;
	}

	/**
	 * Parse date in RFC1123 format, falling back to 0 on failure.
	 */
	public static long parseHttpDate(String dateStr) {
		try {
			// A new formatter per call, since SimpleDateFormat is not thread-safe. A result of 0
			// means unparsable, and parseCacheHeaders treats that as no Date.
			SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			return format.parse(dateStr).getTime();
		} catch (Throwable th) {
			q.a(th, "Unable to parse dateStr: %s, falling back to 0", dateStr);
			return 0;
		}
	}

	public static String getAdNetCacheDir(Context context) {
		try {
			// Computed once per process from the first context passed. On failure the previous
			// value, possibly null, is returned.
			if (TextUtils.isEmpty(adNetCacheDir)) {
				File file = new File(context.getCacheDir(), "VAdNetSdk");
				file.mkdirs();
				adNetCacheDir = file.getAbsolutePath();
			}
		} catch (Throwable th) {
			q.a(th, "init adnetsdk default directory error ");
		}
		return adNetCacheDir;
	}

	// 以指定名称启动线程，名称为空时使用默认名称
	public static void startNamedThread(@Nullable String name, Runnable runnable) {
		// An empty or null name falls back to "TrackerDr".
		if (TextUtils.isEmpty(name)) {
			name = "TrackerDr";
		}
		new Thread(new e.d.a.e_2(runnable, name), name).start();
	}

	public static String getCid(Context paramContext) {
		synchronized (e.j.b.b.a.c.class) {
			String cidPath;
			String str21;
			try {
				cidPath = paramContext.getFilesDir().getAbsolutePath() + "/cid";
				// An existing binary is run first, and non-empty output is returned. Otherwise it
				// is copied from assets, made executable and run again.
				if (new File(cidPath).exists()) {
					String str2 = execShell(cidPath);
					if ((str2 != null) && (str2.length() > 0)) {
						return str2;
					}
				}
				InputStream inputStream = paramContext.getResources().getAssets().open("cid");
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int length;
				while (((length = inputStream.read(buffer, 0, buffer.length)) != -1))
					outputStream.write(buffer, 0, length);
				FileOutputStream outputStream21 = new FileOutputStream(cidPath);
				outputStream21.write(outputStream.toByteArray());
				outputStream21.close();
				execShell("chmod 777 " + cidPath);
				str21 = execShell(cidPath);
				if ((str21 == null) || (str21.length() == 0)) {
					// When that run prints nothing, byte 16 of the copied file is set to 2 and it
					// is run once more.
					RandomAccessFile randomAccessFile = new RandomAccessFile(cidPath, "rw");
					byte[] arrayOfByte = new byte[1];
					arrayOfByte[0] = 2;
					randomAccessFile.seek(16L);
					randomAccessFile.write(arrayOfByte);
					randomAccessFile.close();
					str21 = execShell(cidPath);
				}
			} catch (Throwable th) {
				// Failures return fixed marker strings rather than null.
				str21 = "0[<!>]EXCEPTION[<!>]";
			}
			if ((str21 == null) || (str21.length() == 0))
				str21 = "0[<!>]ERROR[<!>]";
			return str21;
		}
	}

	public static String adNetCacheDir;
}
