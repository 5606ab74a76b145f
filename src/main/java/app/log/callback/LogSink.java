package app.log.callback;

import app.model.account.UserAccount;

import java.util.ArrayList;

/**
 * Implementations receive the outcome of an account query by SIM: a status code, a
 * failure, or the accounts found.
 */
public interface LogSink {
	void getPhonesByImsiError(String imsiArr, String imeiArr, int errCode);

	void getPhonesByImsiException(String imsiArr, String imeiArr, String errMsg, Throwable throwable);

	void getPhonesByImsiSuccess(ArrayList<UserAccount> entries);
}
