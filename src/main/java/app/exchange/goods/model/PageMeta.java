package app.exchange.goods.model;

import j.c.c.u.b;

/**
 * Page size, offset and priority, the same three names that loadGoods sends.
 */
public final class PageMeta {
    @b("limit")
    public int limit;       // 分页的大小
    @b("offset")
    public int offset;      // 分页的偏移量
    @b("priority")
    public int priority;
}
