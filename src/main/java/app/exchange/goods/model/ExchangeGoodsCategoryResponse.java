/*
 * Gson envelope for the category request: paging meta plus the list of categories under data.
 */
package app.exchange.goods.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ExchangeGoodsCategoryResponse {
    @SerializedName("meta")
    public PageMeta meta;
    @SerializedName("data")
    public ArrayList<ExchangeGoodsCategory> data;
}
