/*
 * Loads mask filters for the IMAGESPECIALFILTERS set into a RecyclerView list, where each row
 * shows a thumbnail and the filter's name, and reports the tapped row's MaskFilter to the
 * listener. The constructor triggers loadFilters, which reads cached entities or starts a remote
 * load. addFilters flattens each entity's items into filterItems, and both binding and clicks read
 * that list by position.
 */
package com.google.android.content;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.evdenia.mehdidesigns.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over (image path, MaskFilter) pairs for the IMAGESPECIALFILTERS set, with a NONE entry
 * placed first once the filters are loaded, from the cache or the server.
 */
public class MaskFilterAdapter extends RecyclerView.Adapter<MaskFilterAdapter.MaskFilterViewHolder> {
    private MaskFilterListener filterListener;
    /**
     * Grows only through addFilters; nothing in this class removes or clears entries.
     */
    private List<Pair<String, MaskFilter>> filterItems = new ArrayList<>();

    AppScopedContext context;

    public MaskFilterAdapter(AppScopedContext context, MaskFilterListener maskFilterListener) {
        this.filterListener = maskFilterListener;
        this.context = context;
        // filterItems was just created empty, so this check always passes and loading always
        // starts here.
        if (filterItems.size() == 0) {
            loadFilters();
        }
    }

    /**
     * Same flow as PhotoFilterAdapter: cached entities first, otherwise a remote load that appends
     * items only on success and then tells the list.
     */
    private void loadFilters() {
        ContentRepository contentRepository = AppServices.getInstance().getContentRepository();
        Long appId = Constants.APP_ID;
        List<PerSetEntity> filterEntities = contentRepository.getPerSetEntities("IMAGESPECIALFILTERS", appId, context);
        if (filterEntities == null || filterEntities.size() == 0)
            AppServices.getInstance().getDataLoader().loadEntities("IMAGESPECIALFILTERS", appId, context, new FilterLoadCallback() {
                @Override
                public void onStart() {
                    context.showProgress(16);
                }

                @Override
                public void onComplete(boolean status, String... arg) {
                    // Progress shows only on the remote path, and it is hidden whether the load
                    // succeeded or failed; on failure the list stays empty.
                    context.hideProgress();
                    if (status) {
                        addFilters(AppServices.getInstance().getContentRepository().getPerSetEntities("IMAGESPECIALFILTERS", Constants.APP_ID, context));
                        notifyDataSetChanged();
                    }
                }
            });
        else
            addFilters(filterEntities);
    }

    /**
     * When no entity has items, the list stays empty and the NONE entry is not added either, so
     * nothing is shown.
     */
    private void addFilters(List<PerSetEntity> filterEntities) {
        if (filterEntities != null && filterEntities.size() > 0)
            for (PerSetEntity entity : filterEntities) {
                List<FilterItem> items = entity.getItems();
                if (items != null && items.size() > 0)
                    for (FilterItem item : items) {
                        filterItems.add(new Pair<>(item.getImagePath(), MaskFilter.fromName(item.getFilterName())));
                    }
            }
        // Whichever path loaded the items, NONE goes first. endsWith matches an "ic_none.webp"
        // path with any prefix, which prevents a second NONE entry.
        if (filterItems.size() > 0 && !filterItems.get(0).first.endsWith("ic_none.webp"))
            filterItems.add(0, new Pair<>("ic_none.webp", MaskFilter.NONE));
    }

    @Override
    public void onBindViewHolder(MaskFilterViewHolder holder, int position) {
        Pair<String, MaskFilter> filter = filterItems.get(position);
        // Glide loads the thumbnail from the URL that getImageUrl builds from the stored path,
        // shows the placeholder meanwhile, and caches both the source and the resized image on
        // disk.
        Glide.with(context)
                .load(AppServices.getInstance().getCommonUtils().getImageUrl(context, filter.first))
                .placeholder(R.drawable.progress_animation)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);
        holder.imageView.setVisibility(View.VISIBLE);
        // Shows name() as it is, underscores included, unlike PhotoFilterAdapter, which swaps them
        // for spaces.
        holder.nameView.setText(filter.second.name());
        holder.nameView.setVisibility(View.VISIBLE);
    }

    @Override
    public MaskFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_mask_filter_view, parent, false);
        return new MaskFilterViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return filterItems.size();
    }

    class MaskFilterViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;

        MaskFilterViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgFilterView);
            nameView = itemView.findViewById(R.id.txtFilterName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a recycled holder reports the item it
                    // shows now, not the one it first displayed.
                    filterListener.onMaskFilterSelected(filterItems.get(getAdapterPosition()).second);
                }
            });
        }

    }
}
