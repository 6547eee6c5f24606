/*
 * Decodes each photo file to a small bitmap on bind and reports taps to an OnItemClickListener
 * with the current adapter position. decodeSampled is also used by ImagePagerAdapter, which passes
 * half the screen's longer side. Decoding runs on the binding thread with no cache, so every
 * rebind decodes the file again.
 */
package com.bellelin.hippopphotoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.hippopphotoeditor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of photo thumbnails; a tap reports the adapter position to the listener.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final ArrayList<File> files;
    private final OnItemClickListener listener;

    public ImageAdapter(Context context, ArrayList<File> files, OnItemClickListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // maxSize 200 keeps each side at or below 400 pixels.
        holder.imageView.setImageBitmap(decodeSampled(files.get(position).getPath(), 200));
        // A new listener is set on every bind. It reads the position at tap time, so an item that
        // has moved reports its current index.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Decodes the file scaled down by a power of two so neither side stays above twice maxSize.
     * Returns null for a file that cannot be decoded.
     */
    static Bitmap decodeSampled(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads the bounds only, so no pixels are allocated. A file that cannot be read leaves
        // outWidth and outHeight at -1, so the loop does not run and the second decode returns
        // null.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For a 3000x2000 photo with maxSize 200, the widths go 3000, 1500, 750, 375. At 375 the
        // width is at most 400 and the height 2000/8 = 250 is too, so sampleSize is 8 and the
        // bitmap is about 375x250.
        while (options.outWidth / sampleSize > maxSize * 2 || options.outHeight / sampleSize > maxSize * 2) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_my_photo);
        }
    }
}
