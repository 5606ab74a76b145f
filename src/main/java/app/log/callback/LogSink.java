package app.log.callback;

import app.model.account.UserAccount;

import java.util.ArrayList;

/**
 * Implementations receive tagged messages, throwables and account lists; this interface sets no
 * meaning for level.
 */
public interface LogSink {
	void logMessage(String tag, String message, int level);

	void logThrowable(String tag, String message, String throwMessage, Throwable throwable);

	void logEntries(ArrayList<UserAccount> entries);
}
