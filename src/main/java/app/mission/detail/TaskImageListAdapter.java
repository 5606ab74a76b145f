/*
 * Shows a list of image strings in a RecyclerView, loading each one into its row with Glide. The
 * type set at construction picks the step-image layout and id when it equals 1, and the other pair
 * otherwise. onCreateViewHolder and ImageViewHolder make the same choice, so the id is looked up
 * in the layout that holds it. ImageDiffCallback lets ListAdapter diff submitted lists.
 */
package app.mission.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cash.moneywallet.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TaskImageListAdapter extends ListAdapter<String, TaskImageListAdapter.ImageViewHolder> {
    public final Context context;
    public final int type;

    public TaskImageListAdapter(@NotNull Context context, int type) {
        super(new ImageDiffCallback());
        this.context = context;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(@NotNull ImageViewHolder holder, int position) {
        String item = getCurrentList().get(position);
        Glide.with(context).load(item).into(holder.imageView);
    }

    @NotNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the layout's root params resolve against it.
        final View itemView = LayoutInflater.from(context).inflate(
                type == 1
                ? R.layout.list_item_task_step_image
                : R.layout.list_item_task_image
        , parent, false);

        return new ImageViewHolder(itemView, type);
    }

    public final static class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ImageViewHolder(@NotNull View itemView, int type) {
            super(itemView);
            imageView = itemView.findViewById(
                    type == 1 ? R.id.list_item_task_step_image : R.id.list_item_task_image);
        }
    }

    public final static class ImageDiffCallback extends DiffUtil.ItemCallback<String> {
        /**
         * Both checks compare whole strings, so a changed string counts as one item removed and
         * another inserted rather than an item updated in place.
         */
        @Override
        public boolean areItemsTheSame(@NotNull String oldItem, @NotNull String newItem) {
            // logical equality
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(@NotNull String oldItem,@NotNull String newItem) {
            return Intrinsics.areEqual(oldItem, newItem);
        }
    }
}
