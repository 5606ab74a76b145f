/*
 * Gson-mapped record of one exchangeable goods item, filled from the JSON keys named in each
 * SerializedName; ExchangeGoodsListResponse holds a list of these under data.
 */
package app.exchange.goods.model;

import com.google.gson.annotations.SerializedName;

public final class ExchangeGoods {
    @SerializedName("good_id")
    public long goodsId;             // 商品id
    @SerializedName("title")
    public String title;             // 标题
    @SerializedName("outline")
    public String outline;           // 概述
    @SerializedName("icon")
    public String icon;
    @SerializedName("image")
    public String image;
    /**
     * points and amount stay 0 when their keys are absent, because unset int fields keep their
     * default.
     */
    @SerializedName("points")
    public int points;              // 所需积分
    @SerializedName("amount")
    public int amount;              // 商品数量
    @SerializedName("can_exchange")
    public int canExchange;
    @SerializedName("detail_type")
    public int detailType;
    @SerializedName("detail_link")
    public String detailLink;        // 商品详情链接
}
