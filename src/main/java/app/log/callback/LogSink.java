package app.log.callback;

import app.model.account.UserAccount;

import java.util.ArrayList;

/**
 * Implementations receive the outcome of an account query by SIM: a status code (level), a
 * failure, or the accounts found.
 */
public interface LogSink {
	void logMessage(String tag, String message, int level);

	void logThrowable(String tag, String message, String throwMessage, Throwable throwable);

	void logEntries(ArrayList<UserAccount> entries);
}
