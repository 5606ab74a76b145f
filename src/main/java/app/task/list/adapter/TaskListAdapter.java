/*
 * Shows a category's TaskEntity list in a RecyclerView. ListAdapter works out changes with
 * TaskDiffCallback when a new list is submitted. Each bound row gets a TaskClickListener carrying
 * the adapter, the task and the position, so taps can reach itemClickListener. Icons are loaded
 * through Glide from each task's icon URL.
 */
package app.task.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.task.list.entity.TaskEntity;
import app.ui.listener.ItemClickListener;

import com.bumptech.glide.Glide;
import com.cash.moneywallet.R;

/**
 * The rows of one task category: icon, name, summary and points; a tap goes to itemClickListener.
 */
public final class TaskListAdapter extends ListAdapter<TaskEntity, TaskListAdapter.ViewHolder> {
    public final Context context;
    /**
     * May be set after rows are bound, since each row's listener holds the adapter rather than
     * this field.
     */
    public ItemClickListener<TaskEntity> itemClickListener;

    public TaskListAdapter(Context context) {
        super(new TaskDiffCallback());
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context and attachToRoot false, because RecyclerView
        // attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TaskEntity task = getItem(position);
        // Glide ties the load to the context's lifecycle and replaces any pending load into a
        // recycled ImageView.
        Glide.with(context).load(task.iconUrl).into(holder.icon);
        holder.name.setText(task.taskName);
        holder.summary.setText(task.summary);
        // The points value fills the placeholder of the list_item_task_rewards string.
        holder.points.setText(context.getString(R.string.list_item_task_rewards, task.points));
        // A new listener on every bind replaces the recycled row's old one, with the position it
        // was bound at.
        holder.itemView.setOnClickListener(new TaskClickListener(this, task, position));
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView summary;
        public final TextView points;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.list_item_task_icon);
            name = itemView.findViewById(R.id.list_item_task_name);
            summary = itemView.findViewById(R.id.list_item_task_summary);
            points = itemView.findViewById(R.id.list_item_task_rewards);
        }
    }

    public static final class TaskDiffCallback extends DiffUtil.ItemCallback<TaskEntity> {
        @Override
        public boolean areItemsTheSame(TaskEntity oldItem, TaskEntity newItem) {
            // Identity is taskId alone, so a task whose other fields change is updated in place
            // rather than removed and re-added.
            return oldItem.taskId == newItem.taskId;
        }

        @Override
        public boolean areContentsTheSame(TaskEntity oldItem, TaskEntity newItem) {
            // Contents are compared through TaskEntity.equals; a false result rebinds the row.
            return oldItem.equals(newItem);
        }
    }
}
