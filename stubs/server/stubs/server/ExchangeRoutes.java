/*
 * Part of the API server stand-in: the goods catalogue by category (seed data in
 * stubs/server/exchange.json), goods details, and exchanging points for goods.
 */
package stubs.server;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ExchangeRoutes {
    static final int POINTS_NOT_ENOUGH = -4001;
    static final int PHONE_NOT_VERIFIED = -4002;
    static final int GOODS_UNAVAILABLE = -4003;
    static final int ACCOUNT_NOT_PHONE = -4005;
    static final int NO_DATA = -6001;
    static final int BANNED = -6004;
    /** The status text of an exchange that was applied for and waits to be paid out. */
    static final String PENDING = "Pending";

    private ExchangeRoutes() {
    }

    static void register(ApiStubServer server) throws IOException {
        StubState state = server.state;
        List<StubState.ExchangeCategory> seed = ApiStubServer.GSON.fromJson(new String(
                Files.readAllBytes(Paths.get("stubs/server/exchange.json")), StandardCharsets.UTF_8),
                new TypeToken<List<StubState.ExchangeCategory>>() { }.getType());
        state.exchangeCategories.addAll(seed);

        server.route("/v1/mw_exchange/category", request -> {
            Reply refused = refuse(request.user());
            if (refused != null) {
                return refused;
            }
            List<Object> rows = new ArrayList<>();
            for (StubState.ExchangeCategory category : state.exchangeCategories) {
                Map<String, Object> row = new HashMap<>();
                row.put("name", category.name);
                row.put("value", category.value);
                row.put("icon", category.icon);
                rows.add(row);
            }
            return page(request, rows);
        });
        server.route("/v1/exchange/list", request -> {
            StubState.User user = request.user();
            Reply refused = refuse(user);
            if (refused != null) {
                return refused;
            }
            List<Object> rows = new ArrayList<>();
            for (StubState.ExchangeCategory category : state.exchangeCategories) {
                if (category.value != request.intParam("exchange_type", -1)) {
                    continue;
                }
                for (StubState.ExchangeGoods goods : category.goods) {
                    Map<String, Object> row = new HashMap<>();
                    row.put("good_id", goods.goodId);
                    row.put("title", goods.title);
                    row.put("outline", goods.outline);
                    row.put("points", goods.points);
                    row.put("amount", goods.amount);
                    row.put("can_exchange", user.points >= goods.points ? 1 : 0);
                    row.put("detail_type", goods.detailType);
                    rows.add(row);
                }
            }
            return page(request, rows);
        });
        server.route("/v1/mw_exchange/detail", request -> {
            Reply refused = refuse(request.user());
            if (refused != null) {
                return refused;
            }
            StubState.ExchangeGoods goods = find(state, request.param("good_id"));
            if (goods == null) {
                return Reply.code(GOODS_UNAVAILABLE);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("exchange_type", goods.detailType);
            data.put("points", goods.points);
            data.put("amount", goods.amount);
            data.put("amount_unit", goods.amountUnit);
            data.put("account_type", goods.accountType);
            data.put("account_name", goods.accountName);
            data.put("tips", goods.tips);
            data.put("arrival_description", goods.arrivalDescription);
            return Reply.ok(data);
        });
        server.route("/v1/mw_exchange/apply", request -> {
            StubState.User user = request.user();
            Reply refused = refuse(user);
            if (refused != null) {
                return refused;
            }
            StubState.ExchangeGoods goods = find(state, request.param("good_id"));
            if (goods == null) {
                return Reply.code(GOODS_UNAVAILABLE);
            }
            if (user.phone == null || user.phone.isEmpty()) {
                return Reply.code(PHONE_NOT_VERIFIED);
            }
            if (!national(user.phone).equals(national(request.param("account")))) {
                return Reply.code(ACCOUNT_NOT_PHONE);
            }
            if (user.points < goods.points) {
                return Reply.code(POINTS_NOT_ENOUGH);
            }
            StubState.ExchangeRecord record = new StubState.ExchangeRecord();
            record.uid = user.uid;
            record.title = goods.title;
            record.points = goods.points;
            record.statusText = PENDING;
            record.arrivalDescription = goods.arrivalDescription;
            state.exchangeRecords.add(record);
            state.award(user, StubState.PointsRecord.FROM_EXCHANGE, -goods.points, goods.title,
                    String.valueOf(state.exchangeRecords.size()));
            Map<String, Object> data = new HashMap<>();
            data.put("points", user.points);
            return Reply.ok(data);
        });
    }

    /** No token, or a user the server has banned from exchanging. */
    private static Reply refuse(StubState.User user) {
        if (user == null) {
            return Reply.code(Reply.TOKEN_INVALID);
        }
        return user.banned ? Reply.code(BANNED) : null;
    }

    /** The rows from offset, at most limit of them; an empty page is -6001. */
    private static Reply page(Request request, List<Object> rows) {
        int limit = request.intParam("limit", 10);
        int offset = request.intParam("offset", 0);
        List<Object> page = rows.subList(Math.min(offset, rows.size()), Math.min(offset + limit, rows.size()));
        if (page.isEmpty()) {
            return Reply.code(NO_DATA);
        }
        Map<String, Object> meta = new HashMap<>();
        meta.put("limit", limit);
        meta.put("offset", offset + page.size());
        if (!request.param("priority").isEmpty()) {
            meta.put("priority", request.intParam("priority", 0));
        }
        Map<String, Object> data = new HashMap<>();
        data.put("meta", meta);
        data.put("data", new ArrayList<>(page));
        return Reply.ok(data);
    }

    private static StubState.ExchangeGoods find(StubState state, String goodId) {
        for (StubState.ExchangeCategory category : state.exchangeCategories) {
            for (StubState.ExchangeGoods goods : category.goods) {
                if (String.valueOf(goods.goodId).equals(goodId)) {
                    return goods;
                }
            }
        }
        return null;
    }

    /** A number without its leading 0 or country code 62: 0812… and 62812… are one phone. */
    private static String national(String phone) {
        String digits = phone.replaceAll("\\D", "");
        if (digits.startsWith("62")) {
            return digits.substring(2);
        }
        return digits.startsWith("0") ? digits.substring(1) : digits;
    }
}
