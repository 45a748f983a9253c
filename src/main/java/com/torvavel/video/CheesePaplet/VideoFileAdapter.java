/*
 * Binds a list of ModelVideo objects to RecyclerView rows. getItemViewType picks the item layout
 * for a video and the loading layout for a null entry, and onCreateViewHolder inflates the
 * matching holder. onBindViewHolder fills only item rows, with the thumbnail, the title and a
 * readable size. Clicks go to a single OnClickListenerItem set by the owning screen, which maps
 * the position back into its own list. The list is held by reference, so the owner must notify the
 * adapter after changing it.
 */
package com.torvavel.video.CheesePaplet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavel.video.Katthiyavadi.ModelVideo;
import com.torvavel.video.Katthiyavadi.Utility;
import com.torvavel.video.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Adapter showing each video's thumbnail, title and size. A null entry in the list renders as the
 * loading row.
 */
public class VideoFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list object, not a copy. Null entries are allowed and mark loading rows.
     */
    private ArrayList<ModelVideo> list;
    /**
     * May stay null, and then clicks are ignored.
     */
    private OnClickListenerItem onClickListenerItem;
    private Context context;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;


    public VideoFileAdapter(Context context, ArrayList<ModelVideo> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These two view types are the only values getItemViewType returns.
        if (viewType == VIEW_TYPE_ITEM) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.hetal, parent, false));
        } else if (viewType == VIEW_TYPE_LOADING) {
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.kartik, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return (list.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            ModelVideo post = list.get(position);

            // Picasso fits and centre-crops the image to the ImageView's size. Utility.findVideos
            // stores no thumbnail for files found on disk.
            Picasso.with(context)
                    .load(post.getThumbImage())
                    .fit()
                    .centerCrop()
                    .into(holder1.imgThumbVideoReleased);

            holder1.txtVideoTitleReleased.setText(post.getTitle());
            String stringLength;
            // The stored byte count from ModelVideo. The file is not read again here.
            long len1 = post.getFileSize();



            // Sizes below 1024 print as whole bytes, for example 512 gives "512B".
            if (len1 < KiB) { //Validation for Bytes
                // Only this branch and the KB branch below are reached for sizes under 1048576.
                stringLength = String.valueOf(len1).concat("B");

            } else if (len1 >= KiB && len1 < MiB) { //Validation for KB

                // Math.round(x * 100) / 100.0 rounds to two decimals. String.valueOf of a double
                // keeps at least one decimal, so 1536 gives "1.5KB" and 1024 gives "1.0KB".
                stringLength = String.valueOf(Math.round(len1 / 1024.0 * 100.0) / 100.0).concat("KB");
            } else { //Validation for MB

                // Every size of 1048576 or more takes this branch, with the same two-decimal
                // rounding.
                stringLength = String.valueOf(Math.round(len1 / 1048576.0 * 100.0) / 100.0).concat("MB");
            }


            // The label is set on every bind, so a recycled row never keeps the previous video's
            // size.
            holder1.txtVideoSize.setText(stringLength);

        } else if (holder instanceof LoadingViewHolder) {
        }

    }

    /**
     * Throws IllegalArgumentException for a directory or a missing path. The thresholds are
     * strict, so exactly 1024 bytes prints "1024 B" and exactly 1 MiB prints "1024 KiB". "#.##"
     * keeps at most two decimals and drops trailing zeros, so 1536 bytes gives "1.5 KiB".
     */
    public String getFileSize(File file) {
        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
        // The length is read as a double so the divisions keep their fractions. For example,
        // 3145728 bytes is above MiB and gives 3.0, which "#.##" prints as "3 MiB".
        final double length = file.length();
        if (length > MiB) {
            return format.format(length / MiB) + " MiB";
        }
        if (length > KiB) {
            return format.format(length / KiB) + " KiB";
        }
        return format.format(length) + " B";
    }
    /**
     * Static fields are initialized when the class loads, before any call, so declaring them after
     * the method changes nothing.
     */
    private static final DecimalFormat format = new DecimalFormat("#.##");
    /**
     * 1024 * 1024 is computed in int and then widened. It fits, so MiB is 1048576.
     */
    private static final long MiB = 1024 * 1024;
    private static final long KiB = 1024;
    @Override
    public int getItemCount() {
        // Null loading entries count as rows too.
        return list.size();
    }

    public void setOnClickListenerItem(OnClickListenerItem listenerItem) {
        this.onClickListenerItem = listenerItem;
    }

    /**
     * Reports the adapter position of a tapped item row. Loading rows get no click listener.
     */
    public interface OnClickListenerItem {
        void onClickedItem(int position);
    }

    int size;

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imgThumbVideoReleased;
        TextView txtVideoTitleReleased,txtVideoSize;

        /**
         * View Holders for Item Data
         */
        public ItemViewHolder(final View itemView) {
            super(itemView);

            // Views are looked up once per holder, so binding only sets their contents.
            imgThumbVideoReleased = (ImageView) itemView.findViewById(R.id.imgThumbVideoReleased);
            txtVideoTitleReleased = (TextView) itemView.findViewById(R.id.txtVideoTitleReleased);
            txtVideoSize = (TextView) itemView.findViewById(R.id.txtVideoSize);
            // Gives the row the theme's selectable background, so taps show pressed-state
            // feedback.
            itemView.setBackgroundResource(Utility.getClickableBG(context));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it reflects later inserts and
                    // removals. It is NO_POSITION (-1) while the row is being removed.
                    if (onClickListenerItem != null)
                        onClickListenerItem.onClickedItem(getAdapterPosition());
                }
            });
        }
    }

    /**
     * View Holder for Loading Data
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View v) {
            super(v);
        }
    }


}
