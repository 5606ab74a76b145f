package app.log;

import com.orhanobut.logger.PrettyFormatStrategy;

import j.h.a.c;
import j.h.a.d;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the single shared instance; the static block runs once when the class loads, so the
 * adapter is added to d.a.b only one time.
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
		Logger logger = new Logger();
		instance = logger;
		PrettyFormatStrategy.Builder builder = new PrettyFormatStrategy.Builder(null);
		builder.c = true;
		builder.a = 1;
		builder.b = 1;
		builder.e = "money-wallet";
		// fall back to a default strategy when none is set
		if (builder.d == null) {
			builder.d = new c();
		}
		PrettyFormatStrategy strategy = new PrettyFormatStrategy(builder, null);
		String message = "PrettyFormatStrategy.new\u2026        .tag(TAG).build()";
		Intrinsics.checkExpressionValueIsNotNull(strategy, message);
		// The strategy must be fully built before it is wrapped here.
		j.h.a.a adapter = new j.h.a.a(strategy);
		d.a.b.add(adapter);
	}
}
