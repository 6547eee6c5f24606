/*
 * Shows a list of image file paths in grid cells through Universal Image Loader and starts
 * CropActivity on a tap. The tapped path becomes a file Uri in SharedState.imageUri before the
 * activity starts, because CropActivity reads the image only from there. The list is the one
 * AlbumImagesActivity received from its extra.
 */
package com.bellelin.hippopphotoeditor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.hippopphotoeditor.CropActivity;
import com.bellelin.hippopphotoeditor.R;
import com.bellelin.hippopphotoeditor.share.SharedState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of one album's images. A tap hands the image to CropActivity through SharedState.imageUri.
 */
public class AlbumImagesAdapter extends RecyclerView.Adapter<AlbumImagesAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<String> paths;
    /**
     * Shared by all cells: images are cached in memory and EXIF orientation is applied.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).considerExifParams(true).build();

    public AlbumImagesAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageLoader.getInstance().displayImage("file://" + paths.get(position), holder.imageView, options);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_album_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // Must be set before startActivity, since CropActivity decodes this Uri in
                // showImage.
                SharedState.imageUri = Uri.fromFile(new File(paths.get(position)));
                context.startActivity(new Intent(context, CropActivity.class));
            }
        }
    }
}
