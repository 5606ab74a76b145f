/*
 * Binds one row per goods category: the name, the icon loaded by Glide, and a nested RecyclerView
 * left for adapterListener to fill. The adapter never loads goods itself. It only hands the row
 * position and the nested list to the listener on every bind.
 */
package com.android.gift.ui.exchange.tab.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.exchange.goods.model.ExchangeGoodsCategory
import com.bumptech.glide.Glide
import com.cash.moneywallet.R

/**
 * The exchange tab's rows, one per goods category: its icon and name above a nested list that
 * the listener fills with the category's goods when the row is bound.
 */
class ExchangeAdapter(private val context: Context, private val categories: List<ExchangeGoodsCategory>) :
    RecyclerView.Adapter<ExchangeAdapter.CategoryHolder>() {

  interface OnItemClickListener {
    fun onItemClick(position: Int, view: RecyclerView?)
  }

  @JvmField var adapterListener: OnItemClickListener? = null

  class CategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.item_exchange_category_icon)
    val name: TextView = itemView.findViewById(R.id.item_exchange_category_name)
    val goods: RecyclerView = itemView.findViewById(R.id.item_exchange_category_goods)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
      CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_exchange_category, parent, false))

  override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
    val category = categories[position]
    holder.name.text = category.name
    // Glide ties the load to the context's lifecycle and replaces any earlier load into the same
    // reused ImageView.
    Glide.with(context).load(category.icon).into(holder.icon)
    // Runs on every bind, including when a row scrolls back into view, so the listener may be
    // asked again for a category it already filled. With no listener set, the nested list stays
    // empty.
    adapterListener?.onItemClick(position, holder.goods)
  }

  override fun getItemCount() = categories.size
}
