/*
 * Binds the steps of one task into rows, each with its own nested image list. The adapter passes
 * itself to CopyKeywordClickListener as a MissionDetailView whose getContext is this adapter's
 * context. The host sets activeTaskStepId and submits steps, but setting the id notifies nothing,
 * so a new id shows only in rows bound afterwards.
 */
package com.android.gift.ui.task.details.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.mission.detail.CopyKeywordClickListener
import app.mission.detail.MissionDetailView
import app.mission.detail.TaskImageListAdapter
import app.task.model.entity.TaskStepEntity
import com.cash.moneywallet.R

/**
 * The steps of a task: number, what to do, points, the keyword to copy and the step's images. The
 * step the action button starts (activeTaskStepId) is marked, completed steps are dimmed.
 */
class TaskStepListAdapter(private val context: Context) :
    ListAdapter<TaskStepEntity, TaskStepListAdapter.ViewHolder>(StepDiffCallback()), MissionDetailView {

    /**
     * Compared with each step's id; the default 0 marks no row unless some step has id 0.
     */
    var activeTaskStepId: Long = 0

    override fun getContext() = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.list_item_task_step, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val step = getItem(position)
        holder.tvIndex.text = step.index.toString()
        holder.tvIndex.isSelected = step.id == activeTaskStepId
        holder.tvSummary.text = step.summary
        holder.tvRewards.text = context.getString(R.string.list_item_task_rewards, step.points)
        // Status 0 draws the row fully opaque; any other status, for example 1, draws it at half
        // opacity.
        holder.itemView.alpha = if (step.status == 0) 1f else 0.5f
        // Both branches set visibility because holders are recycled: a row reused from a step with
        // keywords would otherwise keep showing them.
        if (TextUtils.isEmpty(step.keywords)) {
            holder.vKeywordRow.visibility = View.GONE
        } else {
            holder.vKeywordRow.visibility = View.VISIBLE
            holder.tvKeyword.text = step.keywords
            // A new listener on each bind ties the copy button to this step, replacing the one
            // left by the holder's previous step.
            holder.vCopy.setOnClickListener(CopyKeywordClickListener(this, step))
        }
        holder.tvImagesDescription.text = step.description
        holder.tvImagesDescription.visibility = if (TextUtils.isEmpty(step.description)) View.GONE else View.VISIBLE
        // A null or empty list hides the images; the nested adapter keeps its old list, but that
        // list is not visible.
        if (step.imageUrls.isNullOrEmpty()) {
            holder.rvImages.visibility = View.GONE
        } else {
            holder.imageAdapter.submitList(step.imageUrls)
            holder.rvImages.visibility = View.VISIBLE
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvIndex = itemView.findViewById<TextView>(R.id.list_item_task_step_index)!!
        val tvSummary = itemView.findViewById<TextView>(R.id.list_item_task_step_summary)!!
        val tvRewards = itemView.findViewById<TextView>(R.id.list_item_task_step_rewards)!!
        val vKeywordRow = itemView.findViewById<View>(R.id.list_item_task_step_keyword_row)!!
        val tvKeyword = itemView.findViewById<TextView>(R.id.list_item_task_step_keyword)!!
        val vCopy = itemView.findViewById<View>(R.id.list_item_task_step_copy)!!
        val tvImagesDescription = itemView.findViewById<TextView>(R.id.list_item_task_step_images_description)!!
        val rvImages = itemView.findViewById<RecyclerView>(R.id.list_item_task_step_images)!!
        /**
         * One image adapter per holder, made once and reused on every bind; being an inner class
         * gives it the outer context.
         */
        val imageAdapter = TaskImageListAdapter(context, 1)

        init {
            rvImages.adapter = imageAdapter
        }
    }

    class StepDiffCallback : DiffUtil.ItemCallback<TaskStepEntity>() {
        /**
         * Matching by id lets DiffUtil treat a step whose fields changed as the same row and
         * update it in place.
         */
        override fun areItemsTheSame(oldItem: TaskStepEntity, newItem: TaskStepEntity) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: TaskStepEntity, newItem: TaskStepEntity) = oldItem == newItem
    }
}
