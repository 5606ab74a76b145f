package app.exchange.goods.model;

import j.c.c.u.b;

/**
 * A category entry; toString prints name, value and icon, and a null string shows as "null".
 */
public final class ExchangeGoodsCategory {

    @Override
    public String toString() {
        return "ExchangeGoodsCategoryEntity{" +
                "cash='" + name + '\'' +
                ", value=" + value +
                ", icon='" + icon + '\'' + '}';
    }

    @b("name")
    public String name;        // 类型名
    @b("value")
    public int value;          // 类型标识
    @b("icon")
    public String icon;        // 图标路径
}
