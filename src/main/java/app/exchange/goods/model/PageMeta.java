package app.exchange.goods.model;

import com.google.gson.annotations.SerializedName;

/**
 * Page size, offset and priority, the same three names that loadCategories sends.
 */
public final class PageMeta {
    @SerializedName("limit")
    public int limit;       // 分页的大小
    @SerializedName("offset")
    public int offset;      // 分页的偏移量
    @SerializedName("priority")
    public int priority;
}
