package app.exchange.goods.model;

import j.c.c.u.b;

import java.util.ArrayList;

/**
 * One page of categories together with its paging meta.
 */
public final class ExchangeGoodsCategoryResponse {
    @b("meta")
    public PageMeta meta;
    @b("data")
    public ArrayList<ExchangeGoodsCategory> data;
}
