package app.log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.PrettyFormatStrategy;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the single shared instance; the static block runs once when the class loads, so the
 * adapter is added to the orhanobut logger only one time.
 */
public final class Logger {
	public static final Logger instance;

	/**
	 * Checks only that the message and args array are non-null, throwing the Kotlin null-check
	 * exception otherwise; neither value is used after that.
	 */
	public final void logDebug(String msg, Object... args) {
		String name = "message";
		Intrinsics.checkParameterIsNotNull(msg, name);
		name = "args";
		Intrinsics.checkParameterIsNotNull(args, name);
	}

	public final void logError(String msg, Object... args) {
		String name = "message";
		Intrinsics.checkParameterIsNotNull(msg, name);
		name = "args";
		Intrinsics.checkParameterIsNotNull(args, name);
	}

	public final void logInfo(String msg, Object... args) {
		String name = "message";
		Intrinsics.checkParameterIsNotNull(msg, name);
		name = "args";
		Intrinsics.checkParameterIsNotNull(args, name);
	}

	static {
		instance = new Logger();
		PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
		builder.showThreadInfo(true);
		builder.methodCount(1);
		builder.methodOffset(1);
		builder.tag("money-wallet");
		// build() falls back to the logcat strategy when none is set
		PrettyFormatStrategy strategy = builder.build();
		String message = "PrettyFormatStrategy.new\u2026        .tag(TAG).build()";
		Intrinsics.checkExpressionValueIsNotNull(strategy, message);
		// The strategy must be fully built before it is wrapped here.
		AndroidLogAdapter adapter = new AndroidLogAdapter(strategy);
		com.orhanobut.logger.Logger.addLogAdapter(adapter);
	}
}
