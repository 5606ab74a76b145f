package app.exchange.goods.model;

import j.c.c.u.b;

import java.util.ArrayList;

/**
 * One page of goods items together with its paging meta, shared with categories.
 */
public final class ExchangeGoodsListResponse {
    @b("meta")
    public PageMeta meta;
    @b("data")
    public ArrayList<ExchangeGoods> data;
}
