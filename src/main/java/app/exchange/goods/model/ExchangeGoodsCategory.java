/*
 * Gson-mapped goods category with a display name, an int identifier and an icon path;
 * ExchangeGoodsCategoryResponse carries a list of these.
 */
package app.exchange.goods.model;

import com.google.gson.annotations.SerializedName;

public final class ExchangeGoodsCategory {

    /**
     * Null fields print as the text null.
     */
    @Override
    public String toString() {
        return "ExchangeGoodsCategoryEntity{" +
                "cash='" + name + '\'' +
                ", value=" + value +
                ", icon='" + icon + '\'' + '}';
    }

    @SerializedName("name")
    public String name;        // 类型名
    @SerializedName("value")
    public int value;          // 类型标识
    @SerializedName("icon")
    public String icon;        // 图标路径
}
