/*
 * Shows one row per SIM from a mutable list of AppInfo and reports taps on unbound rows to
 * itemSelectListener with the tapped adapter position. Bound rows show the line number and a
 * formatted last-login time and ignore taps. Unbound rows fall back to the operator name when the
 * line number is empty and show a radio button. The checked state comes from each entry's
 * debugMode, so the listener must update the list and notify the adapter for a new selection to
 * appear.
 */
package com.android.gift.ui.account.bindaccount.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.AppInfo
import app.util.OperatorUtils
import com.cash.moneywallet.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One row per SIM. A SIM with an account (enabled) shows its phone and last login; a SIM without
 * one can be chosen, and the chosen one (debugMode) is checked.
 */
class BindAccountAdapter(private val context: Context, private val list: MutableList<AppInfo>) :
    RecyclerView.Adapter<BindAccountAdapter.SimHolder>() {

    var itemSelectListener: ItemSelectListener? = null

    interface ItemSelectListener {
        fun onItemSelected(view: View, position: Int)
    }

    class SimHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! checks make a layout without these ids fail when the holder is created, not later
         * at bind time.
         */
        val phone: TextView = view.findViewById(R.id.item_bind_account_phone)!!
        val info: TextView = view.findViewById(R.id.item_bind_account_info)!!
        val check: RadioButton = view.findViewById(R.id.item_bind_account_check)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimHolder =
        SimHolder(LayoutInflater.from(context).inflate(R.layout.item_bind_account, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: SimHolder, position: Int) {
        val sim = list[position]
        if (sim.enabled) {
            holder.phone.text = sim.appChannel
            // lastUpdated is the server's last login time in seconds
            val time = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(Date(sim.lastUpdated * 1000))
            holder.info.text = context.getString(R.string.bind_account_last_login, time)
            holder.check.visibility = View.INVISIBLE
            // Holders are reused, so the listener is cleared here; otherwise a holder that last
            // showed an unbound row would keep its click handler.
            holder.itemView.setOnClickListener(null)
        } else {
            holder.phone.text = if (TextUtils.isEmpty(sim.appChannel)) OperatorUtils.getOperatorName(sim.appSecret) else sim.appChannel
            holder.info.setText(R.string.bind_account_not_bound)
            holder.check.visibility = View.VISIBLE
            // bindingAdapterPosition is read at click time, so the position follows later moves;
            // it is NO_POSITION (-1) if the row was removed in the meantime.
            holder.itemView.setOnClickListener { v -> itemSelectListener?.onItemSelected(v, holder.bindingAdapterPosition) }
        }
        // Set on both branches, so a reused holder never keeps the previous row's check.
        holder.check.isChecked = sim.debugMode
        holder.itemView.isEnabled = !sim.enabled
    }
}
