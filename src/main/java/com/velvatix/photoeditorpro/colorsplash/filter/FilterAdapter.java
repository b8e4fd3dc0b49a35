/*
 * Feeds a list widget with filter previews: each row shows the one source bitmap in a
 * GPUImageView, rendered with the filter that FilterEffects.createFilter builds for that row's
 * FilterItem type. Inflated rows are recycled through a ViewHolder kept in the view tag. The
 * selected index is only stored and returned for callers.
 */
package com.velvatix.photoeditorpro.colorsplash.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.FilterEffects;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FilterAdapter extends BaseAdapter {

    List<FilterItem> items;
    Context context;
    private Bitmap bitmap;
    /**
     * Defaults to position 0, the first item of the list.
     */
    private int selectedIndex = 0;

    public FilterAdapter(Context context, List<FilterItem> items, Bitmap bitmap) {
        this.items = items;
        this.context = context;
        this.bitmap = bitmap;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the item itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate only when no recycled row is offered; the holder kept in the tag spares a
        // findViewById when a row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.xpro_bottom_filter, null);
            holder = new ViewHolder();
            holder.image = (GPUImageView) convertView
                    .findViewById(R.id.small_filter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FilterItem item = (FilterItem) getItem(position);

        holder.image.setImage(bitmap);

        // A fresh filter is built on every call, recycled rows included, so a reused row is
        // re-rendered with its new item's type.
        holder.image.setFilter(FilterEffects.createFilter(context, item.getType()));

        return convertView;
    }

    class ViewHolder {
        GPUImageView image;
    }
}
