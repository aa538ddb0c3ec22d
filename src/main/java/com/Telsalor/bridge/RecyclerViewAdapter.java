/*
 * Binds a RecyclerView of wallpaper thumbnails loaded by Glide from a list of image URLs. Tapping
 * a thumbnail opens WallpaerPagerActivity with the whole list and the tapped index, then calls
 * SecongPage's showInterstitial.
 */
package com.Telsalor.bridge;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ImageViewHolder> {

    ArrayList<String> imgArrylist;
    SecongPage secongPage;


    public RecyclerViewAdapter(SecongPage secongPage, ArrayList<String> imageUrl) {
        this.imgArrylist = imageUrl;
        this.secongPage = secongPage;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.secongPage);
        View view = layoutInflater.inflate(R.layout.recycler_imgae_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // The index is taken from the holder rather than the position argument. The loading
        // placeholder stays until Glide finishes, and then the image cross-fades in over 200 ms.
        Glide.with(this.secongPage)
                .load(imgArrylist.get(holder.getAbsoluteAdapterPosition()))
                .placeholder(R.drawable.loading)
                .transition(DrawableTransitionOptions.withCrossFade(200)) // Smooth appearance
                .into(holder.imageView);

        // The position is read again when the item is tapped, so "pos" carries the holder's
        // current index even if items moved after binding. For example, tapping the third
        // thumbnail sends pos 2. "list" carries the full ArrayList of URLs so the pager can page
        // through every image.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(secongPage, WallpaerPagerActivity.class);
                intent.putExtra("list", imgArrylist);
                intent.putExtra("pos", holder.getAbsoluteAdapterPosition());

                // Start wallpaperPagerActivity
                secongPage.startActivity(intent);
                // Show interstitial ad
                secongPage.showInterstitial();

            }
        });
    }

    @Override
    public int getItemCount() {
        return imgArrylist.size();
    }

    /**
     * Holds the views found once when a row is inflated, so binding does not search the layout
     * again.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textLoading);
        }
    }
}
