/*
 * Binds a Vector of Section albums to grid cells and opens an album when tapped. Each cell shows
 * the title, the size of getItems as the count, and the image at getSubtitle loaded by Universal
 * Image Loader. On a tap, every item's label is collected into a path list and passed to
 * AlbumImagesActivity as EXTRA_IMAGES.
 */
package com.bellelin.hippopphotoeditor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.hippopphotoeditor.AlbumImagesActivity;
import com.bellelin.hippopphotoeditor.R;
import com.bellelin.hippopphotoeditor.model.Section;
import com.bellelin.hippopphotoeditor.model.SectionItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Grid of albums: cover (the album's first image), title and image count. A tap opens
 * AlbumImagesActivity with the album's image paths.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied, so any change to it must be followed by a notify call on this
     * adapter.
     */
    private final Vector<Section> albums;
    /**
     * Shared by all cells: images are cached in memory and EXIF orientation is applied when
     * decoding.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).considerExifParams(true).build();

    public AlbumAdapter(Context context, Vector<Section> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Section album = albums.get(position);
        holder.titleView.setText(album.getTitle());
        holder.countView.setText(String.valueOf(album.getItems().size()));
        ImageLoader.getInstance().displayImage("file://" + album.getSubtitle(), holder.coverView, options);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * Labels are taken in item order, so the album screen's grid keeps the same order. An empty
     * album gives an empty list.
     */
    private void openAlbum(Section album) {
        ArrayList<String> paths = new ArrayList<>();
        for (SectionItem item : album.getItems()) {
            paths.add(item.getLabel());
        }
        Intent intent = new Intent(context, AlbumImagesActivity.class);
        intent.putStringArrayListExtra(AlbumImagesActivity.EXTRA_IMAGES, paths);
        context.startActivity(intent);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView coverView;
        final TextView titleView;
        final TextView countView;

        ViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_album_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_album_title);
            countView = (TextView) itemView.findViewById(R.id.tv_album_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION occurs while a cell is being removed or the data changed before the next
            // layout; such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                openAlbum(albums.get(position));
            }
        }
    }
}
