/*
 * Part of the API server stand-in: SMS codes, logging in with one, binding a phone and its SIM to
 * a user, and the accounts of a device's SIMs.
 */
package stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PhoneRoutes {
    static final int NO_ACCOUNT = -1004;
    static final int DEVICE_TOO_MANY = -1012;
    static final int TOO_OFTEN = -3011;
    static final int TOO_MANY = -3012;
    static final int WRONG_CODE = -3014;
    static final int CODE_EXPIRED = -3015;
    static final int NO_ACCOUNT_FOR_SIMS = -6001;
    /** Codes per phone, and per device over all phones, in a day. */
    static final int MAX_PER_PHONE = 5;
    static final int MAX_PER_DEVICE = 10;
    /** Seconds between two codes to one phone. */
    static final int INTERVAL = 60;
    static final long CODE_LIFE_MS = 5 * 60 * 1000L;
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private PhoneRoutes() {
    }

    static void register(ApiStubServer server) {
        StubState state = server.state;
        server.route("/v1/mw_user/sms_code", request -> sendCode(state, request));
        server.route("/v1/mw_user/verify_phone", request -> {
            StubState.User user = request.user();
            if (user == null) {
                return Reply.code(Reply.TOKEN_INVALID);
            }
            String phone = request.param("phone");
            int check = useCode(state, phone, request.param("verify_code"));
            if (check != 0) {
                return Reply.code(check);
            }
            user.phone = phone;
            user.imsi = request.param("imsi");
            user.imei = request.param("imei");
            user.simOperator = request.param("sim_operator");
            user.area = request.param("area");
            return Reply.ok(null);
        });
        server.route("/v1/mw_user/ask_account", request -> {
            Set<String> imsis = new HashSet<>(Arrays.asList(request.param("imsi").split(",")));
            List<Map<String, Object>> accounts = new ArrayList<>();
            for (StubState.User user : state.users) {
                if (user.imsi != null && !user.imsi.isEmpty() && imsis.contains(user.imsi)) {
                    Map<String, Object> account = new HashMap<>();
                    account.put("imsi", user.imsi);
                    account.put("phone", user.phone);
                    account.put("last_login_time", user.lastLogin / 1000);
                    account.put("user_name", user.name);
                    accounts.add(account);
                }
            }
            return accounts.isEmpty() ? Reply.code(NO_ACCOUNT_FOR_SIMS) : Reply.ok(accounts);
        });
    }

    /** login_type 0: the phone's account, with the last code sent to the phone. */
    static Reply loginByCode(StubState state, Request request) {
        String phone = request.param("phone");
        StubState.User user = state.userByPhone(phone);
        if (user == null) {
            return Reply.code(NO_ACCOUNT);
        }
        int check = useCode(state, phone, request.param("verify_code"));
        if (check != 0) {
            return Reply.code(check);
        }
        user.lastLogin = System.currentTimeMillis();
        return Reply.ok(AccountRoutes.session(user));
    }

    /**
     * verify_type 1 (log in) needs an account with the phone; otherwise (bind) a token. Sends are
     * counted per phone and per device over the last day.
     */
    private static Reply sendCode(StubState state, Request request) {
        String phone = request.param("phone");
        if ("1".equals(request.param("verify_type"))) {
            if (state.userByPhone(phone) == null) {
                return Reply.code(NO_ACCOUNT);
            }
        } else if (request.user() == null) {
            return Reply.code(Reply.TOKEN_INVALID);
        }
        long now = System.currentTimeMillis();
        StubState.SmsCode sms = state.smsCodes.computeIfAbsent(StubState.phoneKey(phone), k -> new StubState.SmsCode());
        List<Long> deviceSends = state.smsSendsByDevice.computeIfAbsent(request.param("android_id"), k -> new ArrayList<>());
        sms.sends.removeIf(time -> time < now - DAY_MS);
        deviceSends.removeIf(time -> time < now - DAY_MS);
        if (!sms.sends.isEmpty() && now - sms.sends.get(sms.sends.size() - 1) < INTERVAL * 1000L) {
            return Reply.code(TOO_OFTEN);
        }
        if (sms.sends.size() >= MAX_PER_PHONE) {
            return Reply.code(TOO_MANY);
        }
        if (deviceSends.size() >= MAX_PER_DEVICE) {
            return Reply.code(DEVICE_TOO_MANY);
        }
        sms.code = String.format("%06d", RANDOM.nextInt(1_000_000));
        sms.expiresAt = now + CODE_LIFE_MS;
        // the "SMS": printed for a person trying the app; tests read StubState.lastSmsCode
        System.out.println("stand-in SMS to " + phone + ": " + sms.code);
        sms.sends.add(now);
        deviceSends.add(now);
        Map<String, Object> data = new HashMap<>();
        data.put("count", sms.sends.size());
        data.put("max_count", MAX_PER_PHONE);
        data.put("sms_interval", INTERVAL);
        return Reply.ok(data);
    }

    /** 0 when the code is the phone's last one and still valid (it is then used up). */
    private static int useCode(StubState state, String phone, String code) {
        StubState.SmsCode sms = state.smsCodes.get(StubState.phoneKey(phone));
        if (sms == null || sms.code == null || !sms.code.equals(code)) {
            return WRONG_CODE;
        }
        if (System.currentTimeMillis() > sms.expiresAt) {
            return CODE_EXPIRED;
        }
        sms.code = null;
        return 0;
    }
}
