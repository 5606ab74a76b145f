/*
 * Gathers request metadata into a caller's parameter map and returns it as one encrypted string.
 * signParams adds a timestamp and session token, device and locale details, screen size, network
 * type and the channel stored in the installed APK. It reads most values from the shared
 * GlobalState singleton, filling empty fields from preferences or the default locale and writing
 * them back so later calls reuse them. The pairs are then joined into a URL-style query string and
 * passed to AesCipher, and an encryption failure is reported to the optional callback before being
 * rethrown.
 */
package app.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.state.GlobalState;
import app.util.AesCipher;
import app.util.PrefsUtils;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestSigner {

	/**
	 * Adds session and device parameters, joins all of them into a query string and encrypts it.
	 */
	public static final String signParams(HashMap<String, String> params, ResultCallback<?> resultCallback) {

		// A null map is replaced by a new one; otherwise the caller's own map is filled in place,
		// so it holds every added key after the call returns.
		if (params == null) {
			params = new HashMap<>();
		}
		GlobalState globalState;
		// Epoch seconds by integer division, e.g. 12345 ms becomes "12".
		params.put("current_time", String.valueOf(System.currentTimeMillis() / 1000));
		globalState = GlobalState.companion.getInstance();
		params.put("token", globalState.getToken());

		globalState = GlobalState.companion.getInstance();
		// An empty version falls back to the literal and is stored back into GlobalState, so later
		// calls skip this branch.
		if (android.text.TextUtils.isEmpty(globalState.appVersionName)) {
			globalState.appVersionName = "1.2.0";
		}
		params.put("app_version", globalState.appVersionName);
		params.put("osv", Build.VERSION.RELEASE);
		String brand = Build.BRAND;
		String text = "Build.BRAND";
		// Each Kotlin intrinsic check throws if the value is null, naming the expression in its
		// message, so a null brand or model stops signing here.
		Intrinsics.checkExpressionValueIsNotNull(brand, text);
		Locale locale = Locale.getDefault();
		String message = "Locale.getDefault()";
		Intrinsics.checkExpressionValueIsNotNull(locale, message);
		// Brand and model are lowercased with the default locale before being sent.
		text = brand.toLowerCase(locale);
		message = "(this as java.lang.String).toLowerCase(locale)";
		Intrinsics.checkExpressionValueIsNotNull(text, message);
		params.put("brand", text);
		String model = Build.MODEL;
		text = "Build.MODEL";
		Intrinsics.checkExpressionValueIsNotNull(model, text);
		locale = Locale.getDefault();
		message = "Locale.getDefault()";
		Intrinsics.checkExpressionValueIsNotNull(locale, message);
		text = model.toLowerCase(locale);
		message = "(this as java.lang.String).toLowerCase(locale)";
		Intrinsics.checkExpressionValueIsNotNull(text, message);
		params.put("model", text);
		params.put("device_name", Build.DEVICE);

		globalState = GlobalState.companion.getInstance();
		String value;
		PrefsUtils.Companion prefs;
		String key;
		Context context;
		// Device ids are cached in GlobalState: an empty field is loaded from preferences once and
		// kept, and a missing applicationContext throws before preferences are read.
		if (TextUtils.isEmpty(globalState.googleId)) {
			prefs = PrefsUtils.companion;
			context = globalState.applicationContext;
			if (context == null) {
				Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
			}

			key = "google_ad_id";
			value = prefs.getInstance(context).getString(key);
			globalState.googleId = value;
		}
		params.put("google_id", globalState.googleId);

		globalState = GlobalState.companion.getInstance();
		if (TextUtils.isEmpty(globalState.androidId)) {
			prefs = PrefsUtils.companion;
			context = globalState.applicationContext;
			if (context == null) {
				Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
			}

			key = "android_id";
			value = prefs.getInstance(context).getString(key);
			globalState.androidId = value;
		}
		params.put("android_id", globalState.androidId);

		globalState = GlobalState.companion.getInstance();
		if (TextUtils.isEmpty(globalState.mac)) {
			prefs = PrefsUtils.companion;
			context = globalState.applicationContext;
			if (context == null) {
				Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
			}

			key = "mac";
			value = prefs.getInstance(context).getString(key);
			globalState.mac = value;
		}
		params.put("mac", globalState.mac);

		globalState = GlobalState.companion.getInstance();
		String lowered;
		Locale defaultLocale;
		if (TextUtils.isEmpty(globalState.language)) {
			defaultLocale = Locale.getDefault();
			message = "Locale.getDefault()";
			Intrinsics.checkExpressionValueIsNotNull(defaultLocale, message);
			value = defaultLocale.getCountry();
			key = "Locale.getDefault().country";
			Intrinsics.checkExpressionValueIsNotNull(value, key);
			defaultLocale = Locale.getDefault();
			Intrinsics.checkExpressionValueIsNotNull(defaultLocale, message);
			lowered = value.toLowerCase(defaultLocale);
			key = "(this as java.lang.String).toLowerCase(locale)";
			Intrinsics.checkExpressionValueIsNotNull(lowered, key);
			globalState.country = lowered;
		}
		params.put("osc", globalState.country.toLowerCase(Locale.ROOT));

		globalState = GlobalState.companion.getInstance();
		if (TextUtils.isEmpty(globalState.language)) {
			defaultLocale = Locale.getDefault();
			message = "Locale.getDefault()";
			Intrinsics.checkExpressionValueIsNotNull(defaultLocale, message);
			value = defaultLocale.getLanguage();
			key = "Locale.getDefault().language";
			Intrinsics.checkExpressionValueIsNotNull(value, key);
			globalState.language = value;
		}
		params.put("locale", globalState.language);

		globalState = GlobalState.companion.getInstance();
		// Zero means unknown; because a stored 0 writes 0 back, preferences are read again on
		// every call until a nonzero size is saved.
		if (globalState.screenWidth == 0) {
			prefs = PrefsUtils.companion;
			context = globalState.applicationContext;
			if (context == null) {
				Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
			}

			key = "screen_width";
			globalState.screenWidth = prefs.getInstance(context).getInt(key);
		}
		params.put("screen_width", String.valueOf(globalState.screenWidth));

		globalState = GlobalState.companion.getInstance();
		if (globalState.screenHeight == 0) {
			prefs = PrefsUtils.companion;
			context = globalState.applicationContext;
			if (context == null) {
				Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
			}

			key = "screen_height";
			globalState.screenHeight = prefs.getInstance(context).getInt(key);
		}
		params.put("screen_height", String.valueOf(globalState.screenHeight));
		// Network type is copied as is, with no cache or fallback.
		params.put("network", GlobalState.companion.getInstance().networkType);
		globalState = GlobalState.companion.getInstance();
		Context appContext = globalState.getApplicationContext();

		// path of the installed APK, null when it cannot be read
		String str;
		// The labeled block lets break skip the null assignment; a missing ApplicationInfo or any
		// Throwable while reading it leaves the path null.
		readSourceDir:
		{
			try {
				ApplicationInfo appInfo = appContext.getApplicationInfo();
				if (appInfo != null) {
					str = appInfo.sourceDir;
					break readSourceDir;
				}
			} catch (Throwable ignored) {
			}

			str = null;
		}

		// key/value pairs stored in the APK, null when there are none
		HashMap<String, String> channelMap;
		// The raw channel JSON from the APK is flattened into string pairs; a JSON parse error is
		// printed and, like an empty path or a null raw value, gives a null map.
		readChannelMap:
		{
			if (!TextUtils.isEmpty(str)) {
				File apkFile = new File(str);

				try {
					String raw = ChannelReader.getRaw(apkFile);
					if (raw != null) {
						JSONObject json = new JSONObject(raw);
						Iterator keys = json.keys();
						HashMap<String, String> entries = new HashMap<>();

						while (keys.hasNext()) {
							Object next = keys.next();
							String keyName = next.toString();
							// getString turns non-string values into text, e.g. a number 3 becomes
							// "3".
							String keyValue = json.getString(keyName);
							entries.put(keyName, keyValue);
						}

						channelMap = entries;
						break readChannelMap;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			channelMap = null;
		}

		ChannelInfo channelInfo;
		if (channelMap != null) {
			// The "channel" entry is taken out so ChannelInfo gets it as the channel and the
			// remaining pairs as extras.
			String channel = channelMap.get("channel");
			channelMap.remove("channel");
			channelInfo = new ChannelInfo(channel, channelMap);
		} else {
			channelInfo = null;
		}

		value = "utm_source";
		if (channelInfo != null) {
			String utmSource = channelInfo.getChannel();
			params.put(value, utmSource);
		} else {
			// Without channel data utm_source is still present as a key, mapped to null.
			params.put(value, null);
		}

		// Unlike the keys above, which overwrite caller values, imei, imsi and sim_operator keep
		// whatever the caller already put in the map.
		if (!params.containsKey("imei")) {
			params.put("imei", GlobalState.companion.getInstance().getCurImei());
		}

		if (!params.containsKey("imsi")) {
			params.put("imsi", GlobalState.companion.getInstance().getCurImsi());
		}

		if (!params.containsKey("sim_operator")) {
			params.put("sim_operator", GlobalState.companion.getInstance().getCurSimCarrier());
		}

		// Pairs are joined as key=value with & between them; only values are percent-encoded, and
		// HashMap order is unspecified, e.g. {a="x y", b="1"} may give "a=x%20y&b=1" or
		// "b=1&a=x%20y".
		StringBuilder builder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			String entryKey = entry.getKey();
			str = entry.getValue();
			boolean hasPrevious;
			// The separator goes before every pair except the first, which is detected by an empty
			// builder.
			if (builder.length() > 0) {
				hasPrevious = true;
			} else {
				hasPrevious = false;
			}

			if (hasPrevious) {
				builder.append('&');
			}

			builder.append(entryKey);
			builder.append('=');
			builder.append(Uri.encode(str));
		}

		str = builder.toString();
		message = "sb.toString()";

		String encrypted;
		Intrinsics.checkExpressionValueIsNotNull(str, message);

		// On failure the callback, if given, receives the fixed message and the cause, and the
		// same Throwable is then rethrown, so callers see both.
		try {
			encrypted = AesCipher.encrypt(str);
		} catch (Throwable e) {
			encrypted = "encrypt params err";
			if (resultCallback != null) {
				resultCallback.onError(encrypted, e);
			}

			throw e;
		}

		return encrypted;
	}
}
