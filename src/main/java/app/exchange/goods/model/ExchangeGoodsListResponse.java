/*
 * Gson envelope for the goods list: paging meta plus the goods under data.
 */
package app.exchange.goods.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ExchangeGoodsListResponse {
    @SerializedName("meta")
    public PageMeta meta;
    @SerializedName("data")
    public ArrayList<ExchangeGoods> data;
}
