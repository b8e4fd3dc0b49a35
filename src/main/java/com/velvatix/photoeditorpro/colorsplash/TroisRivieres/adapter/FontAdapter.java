/*
 * Lists font files from the app's assets under fonts/, each drawn as the sample text "Abcd" in its
 * own typeface, and applies the tapped one to the editor's textBubble. The list and the context
 * are static because the static view holder's click listener reads them. Creating a new adapter
 * therefore replaces them for every existing one. The row comes from the label's tag, which each
 * bind rewrites for the recycled holder.
 */
package com.velvatix.photoeditorpro.colorsplash.TroisRivieres.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.Terrebonne.PhotoEditorFragment;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter {

    /**
     * This list is shared with every FontViewHolder through the static field.
     */
    public static ArrayList<String> fontFiles;
    private static Context appContext;

    public FontAdapter(ArrayList<String> fontFiles, Context context) {
        this.fontFiles = fontFiles;
        appContext = context;
    }

    @Override
    public int getItemCount() {
        return fontFiles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FontViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFontViewHolder(parent, viewType);
    }

    public FontViewHolder createFontViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xpro_font_adapter, parent, false);

        FontViewHolder vh = new FontViewHolder(v);
        return vh;
    }

    public void bindViewHolder(FontViewHolder holder, final int position) {
        holder.label.setTag("" + position);
        // A new Typeface is built from the asset on every bind, and an asset name with no matching
        // file throws here.
        holder.label.setTypeface(Typeface.createFromAsset(appContext.getAssets(),"fonts/"+fontFiles.get(position)));
        holder.label.setText("Abcd");
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        public FontViewHolder(View itemView) {
            super(itemView);

            label  = (TextView) itemView.findViewById(R.id.txtfonts);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The tag holds the row as text, and Integer.parseInt turns it back into
                        // an index.
                        int pos = Integer.parseInt(v.getTag().toString());

                        PhotoEditorFragment.textBubble.setTypeface(Typeface.createFromAsset(appContext.getAssets(),"fonts/"+fontFiles.get(pos)));
                        PhotoEditorFragment.refreshAds();

                    }catch (Exception e){
                        // A missing font asset or an unset textBubble ends up here; it is printed
                        // and otherwise ignored.
                        e.printStackTrace();
                    }

                }
            });
        }
    }


}
