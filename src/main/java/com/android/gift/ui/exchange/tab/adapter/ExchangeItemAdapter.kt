/*
 * Binds one category's goods: title, outline, points through a formatted string, the icon through
 * Glide, and a click that reports the row's position to itemClickListener. Rows whose canExchange
 * is not 1 are drawn at half opacity but still take clicks.
 */
package com.android.gift.ui.exchange.tab.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.exchange.goods.model.ExchangeGoods
import com.bumptech.glide.Glide
import com.cash.moneywallet.R

/**
 * The goods of one category: icon, title, outline and the points each costs; goods that cannot
 * be exchanged are shown dimmed.
 */
class ExchangeItemAdapter(private val context: Context, private val goods: List<ExchangeGoods>) :
    RecyclerView.Adapter<ExchangeItemAdapter.GoodsHolder>() {

  interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
  }

  @JvmField var itemClickListener: OnItemClickListener? = null

  class GoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.item_exchange_goods_icon)
    val title: TextView = itemView.findViewById(R.id.item_exchange_goods_title)
    val outline: TextView = itemView.findViewById(R.id.item_exchange_goods_outline)
    val points: TextView = itemView.findViewById(R.id.item_exchange_goods_points)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
      GoodsHolder(LayoutInflater.from(context).inflate(R.layout.item_exchange_goods, parent, false))

  override fun onBindViewHolder(holder: GoodsHolder, position: Int) {
    val item = goods[position]
    holder.title.text = item.title
    holder.outline.text = item.outline
    // The points value fills the format argument of exchange_goods_points.
    holder.points.text = context.getString(R.string.exchange_goods_points, item.points)
    // Alpha is set on both branches because holders are reused; otherwise a dimmed holder would
    // stay dimmed for an exchangeable item. Only canExchange 1 gives full opacity.
    holder.itemView.alpha = if (item.canExchange == 1) 1f else 0.5f
    Glide.with(context).load(item.icon).into(holder.icon)
    // adapterPosition is read at click time, not at bind time, so the index follows later inserts
    // and removals; it is -1 if the row is gone.
    holder.itemView.setOnClickListener { itemClickListener?.onItemClick(it, holder.adapterPosition) }
  }

  override fun getItemCount() = goods.size
}
