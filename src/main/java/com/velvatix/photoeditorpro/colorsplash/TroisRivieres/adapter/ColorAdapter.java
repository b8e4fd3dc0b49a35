/*
 * Shows a list of colors as square swatches and, on a tap, paints the editor's shared blurImage
 * view with the chosen color. Each color is a decimal string that Integer.parseInt turns into an
 * ARGB int, so "-65536" becomes 0xFFFF0000, opaque red. The swatch's tag carries its current row,
 * so the one click listener each view holder creates reads the right color after the holder is
 * recycled.
 */
package com.velvatix.photoeditorpro.colorsplash.TroisRivieres.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.Terrebonne.PhotoEditorFragment;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter {

    public ArrayList<String> colors;
    private Context context;

    public ColorAdapter(ArrayList<String> colors, Context context) {
        this.colors = colors;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ColorViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createColorViewHolder(parent, viewType);
    }

    public ColorViewHolder createColorViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.square_color_card_row, parent, false);

        ColorViewHolder vh = new ColorViewHolder(v);
        return vh;
    }

    public void bindViewHolder(ColorViewHolder holder, final int position) {
        ImageView colorView = holder.swatch;
        // The tag is rewritten on every bind because holders are reused. The click listener, set
        // once in the holder's constructor, reads the row from here rather than from a stored
        // position.
        colorView.setTag("" + position);
        // A string that is not a valid int throws NumberFormatException here, during binding, and
        // no try block catches it.
        colorView.setBackgroundColor(Integer.parseInt(colors.get(position)));
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView swatch;

        public ColorViewHolder(View itemView) {
            super(itemView);
            swatch = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
            swatch.setOnClickListener(new ColorClickListener(ColorAdapter.this));
        }

        class ColorClickListener implements View.OnClickListener {

            final ColorAdapter adapter;

            ColorClickListener(ColorAdapter adapter) {
                this.adapter = adapter;
            }

            public void onClick(View v) {
                try {
                    int pos = Integer.parseInt(v.getTag().toString());

                    // The drawable and the bitmap are cleared first, so no image is drawn over the
                    // background and the new color is what shows.
                    PhotoEditorFragment.blurImage.setImageDrawable(null);
                    PhotoEditorFragment.blurImage.setImageBitmap(null);
                    PhotoEditorFragment.blurImage.setBackgroundResource(android.R.color.transparent);
                    PhotoEditorFragment.blurImage.setBackgroundColor(Integer.parseInt(colors.get(pos)));

                    Log.e("Color Code :", " "+Integer.parseInt(colors.get(pos)));

                    PhotoEditorFragment.refreshAds();

                } catch (Exception e) {
                    // Any failure here, such as a bad tag, a bad color string or an unset
                    // blurImage, is only printed. The view keeps whatever state the earlier steps
                    // left.
                    e.printStackTrace();
                }
            }
        }
    }
}
