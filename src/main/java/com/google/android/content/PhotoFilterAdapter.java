/*
 * Lists PhotoFilter presets from the IMAGEFILTERS set in a RecyclerView, each row with a thumbnail
 * and a readable name, and passes the tapped row's PhotoFilter to the listener. The constructor
 * loads at once, and toPhotoFilter turns each stored filter name into a PhotoFilter constant as
 * items are added. Unlike MaskFilterAdapter, no NONE entry is inserted.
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

import ja.burhanrashid52.photoeditor.PhotoFilter;

import java.util.ArrayList;
import java.util.List;

public class PhotoFilterAdapter extends RecyclerView.Adapter<PhotoFilterAdapter.PhotoFilterViewHolder> {

    private FilterListener filterListener;
    /**
     * Pairs of thumbnail path and filter, kept in the order the entities and their items arrive;
     * entries are appended and never cleared here.
     */
    private List<Pair<String, PhotoFilter>> filters = new ArrayList<>();
    AppScopedContext context;

    public PhotoFilterAdapter(AppScopedContext context, FilterListener onFilterListener) {
        this.filterListener = onFilterListener;
        this.context = context;
        loadFilters();
    }

    /**
     * Uses cached entities when present. On null or empty it starts a remote load, and items are
     * appended only when onComplete reports success, by reading the repository again rather than
     * using the callback arguments; the list is then told that its items changed.
     */
    private void loadFilters() {
        ContentRepository contentRepository = AppServices.getInstance().getContentRepository();
        Long appId = Constants.APP_ID;
        List<PerSetEntity> filterEntities = contentRepository.getPerSetEntities("IMAGEFILTERS", appId, context);
        if (filterEntities == null || filterEntities.size() == 0)
            AppServices.getInstance().getDataLoader().loadEntities("IMAGEFILTERS", appId, context, new FilterLoadCallback() {
                @Override
                public void onStart() {
                    // Progress appears only while the remote load runs, and hideProgress removes
                    // it whether the load succeeded or not.
                    context.showProgress(16);
                }

                @Override
                public void onComplete(boolean status, String... arg) {
                    context.hideProgress();
                    if (status) {
                        addFilters(AppServices.getInstance().getContentRepository().getPerSetEntities("IMAGEFILTERS", Constants.APP_ID, context));
                        notifyDataSetChanged();
                    }
                }
            });
        else
            addFilters(filterEntities);
    }

    /**
     * Flattens each entity's item list into filters; a null or empty entity list or item list adds
     * nothing.
     */
    private void addFilters(List<PerSetEntity> filterEntities) {
        if (filterEntities != null && filterEntities.size() > 0)
            for (PerSetEntity entity : filterEntities) {
                List<FilterItem> items = entity.getItems();
                if (items != null && items.size() > 0)
                    for (FilterItem item : items) {
                        filters.add(new Pair<>(item.getImagePath(), toPhotoFilter(item.getFilterName())));
                    }
            }
    }

    public PhotoFilter toPhotoFilter(String name) {
        // Enum.valueOf needs the exact constant name. An unknown name throws
        // IllegalArgumentException and a null throws NullPointerException, which stops addFilters
        // partway with the earlier items already added.
        return PhotoFilter.valueOf(name);
    }

    @Override
    public void onBindViewHolder(PhotoFilterViewHolder holder, int position) {
        Pair<String, PhotoFilter> filter = filters.get(position);
        Glide.with(context)
                .load(AppServices.getInstance().getCommonUtils().getImageUrl(context, filter.first))
                .placeholder(R.drawable.progress_animation)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);
        // Underscores become spaces for display, so a constant named A_B shows as "A B".
        holder.nameView.setText(filter.second.name()
                .replace("_", " "));
    }

    @Override
    public PhotoFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_filter_view, parent, false);
        return new PhotoFilterViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.filters.size();
    }

    class PhotoFilterViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView nameView;

        PhotoFilterViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgFilterView);
            nameView = itemView.findViewById(R.id.txtFilterName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read when the click happens, so the reported filter
                    // matches the row as it is currently bound.
                    filterListener.onFilterSelected(filters.get(getAdapterPosition()).second);
                }
            });
        }

    }

}
