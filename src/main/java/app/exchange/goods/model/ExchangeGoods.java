package app.exchange.goods.model;

import j.c.c.u.b;

/**
 * A single item offered for points; canExchange and detailType are kept as raw ints with no
 * mapping here.
 */
public final class ExchangeGoods {
    @b("good_id")
    public long goodsId;             // 商品id
    @b("title")
    public String title;             // 标题
    @b("outline")
    public String outline;           // 概述
    @b("icon")
    public String icon;
    @b("image")
    public String image;
    @b("points")
    public int points;              // 所需积分
    @b("amount")
    public int amount;              // 商品数量
    @b("can_exchange")
    public int canExchange;
    @b("detail_type")
    public int detailType;
    @b("detail_link")
    public String detailLink;        // 商品详情链接
}
