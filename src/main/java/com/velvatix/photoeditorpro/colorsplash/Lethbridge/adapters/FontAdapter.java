/*
 * Lists font files from the assets "fonts/" folder, and each row draws the sample text "Abcd" in
 * its font. A tap applies that font to FilterFragment.textBubble. context and fontNames are static
 * so the static FontHolder's listener can reach them. Each new FontAdapter replaces both values
 * for every holder.
 */
package com.velvatix.photoeditorpro.colorsplash.Lethbridge.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.Pickering.FilterFragment;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter {
    /**
     * Static and assigned by each constructor call, so the most recently created adapter sets the
     * context for all font rows.
     */
    private static Context context;
    public static ArrayList<String> fontNames;

    public FontAdapter(ArrayList<String> fontNames, Context context) {
        this.fontNames = fontNames;
        this.context = context;
    }

    public FontHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_font_adapter, parent, false);
        return new FontHolder(view);
    }


    public void bindHolder(FontHolder holder, int i) {
        // The tag holds the position for the listener that FontHolder attaches once.
        holder.label.setTag("" + i);
        // A new Typeface is created from the asset every time a row binds.
        holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames.get(i)));
        holder.label.setText("Abcd");
    }


    @Override
    public int getItemCount() {
        return fontNames.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FontHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public static class FontHolder extends RecyclerView.ViewHolder {

        TextView label;

        /**
         * The listener is attached once per holder and reads the tag at tap time, so it follows
         * whatever row the holder is bound to after recycling.
         */
        public FontHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.txtfonts);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Apply the tapped font to the editor's text
                        FilterFragment.textBubble.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames.get(Integer.parseInt(v.getTag().toString()))));
                        FilterFragment.showBannerAd();
                        FilterFragment.clickCount++;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

}
