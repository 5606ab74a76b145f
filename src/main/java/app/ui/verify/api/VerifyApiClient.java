/*
 * Implements the three verification calls the same way: check required arguments for null, put the
 * values into a string map, sign the map with the callback and enqueue the matching API service
 * call on the shared client. bindPhone and requestVerifyCode wrap signing and enqueuing in a try
 * that turns any throwable into callback.onError, and send only after a token check.
 * loginWithVerifyCode has no try and no token check, and targets the same login endpoint used for
 * user-name login.
 */
package app.ui.verify.api;

import android.text.TextUtils;

import app.api.ApiClient;
import app.api.RequestSigner;
import app.api.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class VerifyApiClient implements VerifyApi {
    @Override
    public void bindPhone(int isBind, String verifyCode, String phone, String imsi, String imei, String simOperator, String area, ResultCallback<Object> callback) {
        // verifyCode is checked before phone, so when both are null the failure names verifyCode.
        if (verifyCode != null) {
            if (phone != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("is_bind",      String.valueOf(isBind));
                params.put("verify_code",  verifyCode);
                params.put("phone",        phone);
                params.put("imsi",         imsi);
                params.put("imei",         imei);
                params.put("sim_operator", simOperator);
                params.put("area",         area);
                ApiClient client = ApiClient.instance;
                if (client == null) {
                    throw null;
                }
                // A missing client throws outside the try; only throwables from the token check,
                // signing or enqueuing become onError calls.
                try {
                    // The request is sent only when isTokenNull returns false.
                    if (!client.isTokenNull("bindPhone: token is null", callback)) {
                        String body = RequestSigner.signParams(params, callback);
                        client.enqueue(client.apiService.verifyPhone(body), callback);
                    }
                } catch (Throwable throwable) {
                    callback.onError(throwable.getMessage(), throwable);
                }
                return;
            }
            Intrinsics.checkParameterIsNotNull(phone, "phone");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(verifyCode, "verifyCode");
        throw null;
    }

    @Override
    public void requestVerifyCode(String phone, String imsi, String imei, String simOperator, String area, int verifyType, ResultCallback<Object> callback) {
        if (phone != null) {
            HashMap<String, String> params = new HashMap<>();
            // Empty or null IMSI, IMEI and operator are left out of the map rather than sent
            // blank, and a verifyType of 0 omits verify_type.
            if (!TextUtils.isEmpty(imsi))         params.put("imsi",         imsi);
            if (!TextUtils.isEmpty(imei))         params.put("imei",         imei);
            if (!TextUtils.isEmpty(simOperator))  params.put("sim_operator", simOperator);
            if (verifyType != 0)                  params.put("verify_type",  String.valueOf(verifyType));
            // area is always put, even when null; phone was checked above.
            params.put("area",         area);
            params.put("phone",        phone);
            ApiClient client = ApiClient.instance;
            if (client == null) {
                throw null;
            }
            try {
                // Verify type 1 may request a code without a token.
                if (String.valueOf(1).equals(params.get("verify_type")) || !client.isTokenNull("getVerifyCode: token is null", callback)) {
                    String body = RequestSigner.signParams(params, callback);
                    client.enqueue(client.apiService.sendSmsCode(body), callback);
                }
            } catch (Throwable throwable) {
                callback.onError(throwable.getMessage(), throwable);
            }
            return;
        }
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        throw null;
    }

    @Override
    public void loginWithVerifyCode(int loginType, String phone, String area, int needSms, String verifyCode, ResultCallback<Object> callback) {
        // The arguments are checked in order phone, area, verifyCode; the first null one is
        // reported under the name given to checkParameterIsNotNull, which throws, so the following
        // throw null is not reached.
        if (phone != null) {
            if (area != null) {
                if (verifyCode != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("login_type",  String.valueOf(loginType));
                    params.put("phone",       phone);
                    params.put("area",        area);
                    params.put("need_sms",    String.valueOf(needSms));
                    params.put("verify_code", verifyCode);
                    ApiClient client = ApiClient.instance;
                    if (client == null) {
                        throw null;
                    }
                    // No try here: a throwable from signing or enqueuing reaches the caller, not
                    // callback.onError.
                    String body = RequestSigner.signParams(params, callback);
                    client.enqueue(client.apiService.login(body), callback);
                    return;
                }
                Intrinsics.checkParameterIsNotNull(verifyCode, "verificationCode");
                throw null;
            }
            Intrinsics.checkParameterIsNotNull(area, "countryCode");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(phone, "photoNumber");
        throw null;
    }
}
