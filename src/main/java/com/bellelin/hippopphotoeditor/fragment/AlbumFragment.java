/*
 * Builds a two-column grid of photo albums from the device's MediaStore image table. onCreateView
 * calls initViews first, which binds an AlbumAdapter to the albums vector. It then calls
 * loadAlbums, which reads bucket name, file path and id for each image and fills that same vector,
 * notifying the adapter as rows are read. albumNames mirrors the album titles so that a bucket can
 * be checked by name before albums is scanned for the matching Section. The call order matters
 * because loadAlbums calls notifyDataSetChanged on albumAdapter, so the adapter must already
 * exist.
 */
package com.bellelin.hippopphotoeditor.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.hippopphotoeditor.R;
import com.bellelin.hippopphotoeditor.adapter.AlbumAdapter;
import com.bellelin.hippopphotoeditor.model.Section;
import com.bellelin.hippopphotoeditor.model.SectionItem;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public class AlbumFragment extends Fragment {

    private AlbumAdapter albumAdapter;
    private GridLayoutManager layoutManager;
    private RecyclerView albumRecycler;
    /**
     * The list passed to AlbumAdapter in initViews; loadAlbums appends Sections to it after the
     * adapter is built.
     */
    Vector<Section> albums = new Vector<>();
    /**
     * A bucket name is added only when its Section is created, so contains() here decides between
     * creating a new album and appending to an existing one.
     */
    Vector<String> albumNames = new Vector<>();

    public static AlbumFragment newInstance() {
        // The argument Bundle is empty and nothing in this class reads it back.
        Bundle args = new Bundle();
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Groups device images into albums by bucket, skipping empty files and GIFs
    private void loadAlbums() {
        Cursor cursor = null;
        try {
            // Columns are read back by name through getColumnIndex, so their order in this array
            // does not matter.
            String[] projection = new String[]{
                    "bucket_display_name", "_data", "_id",
            };
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = getActivity().getContentResolver();
            // With no selection and no sort order, every external image row comes back in the
            // provider's default order, and the first qualifying row of each bucket fixes that
            // album's position and subtitle.
            cursor = contentResolver.query(contentUri,
                    projection, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                Log.i("DeviceImageManager", " query count=" + cursor.getCount());
                // moveToFirst is checked before the do-while so that the first row is processed
                // and an empty cursor is never read.
                if (cursor.moveToFirst()) {
                    int bucketColumn =
                            cursor.getColumnIndex("bucket_display_name");
                    int dataColumn = cursor.getColumnIndex("_data");
                    int idColumn = cursor.getColumnIndex("_id");
                    do {
                        String bucket = cursor.getString(bucketColumn);
                        String data = cursor.getString(dataColumn);
                        String id = cursor.getString(idColumn);
                        SectionItem item = new SectionItem();
                        item.setName(bucket);
                        item.setLabel(data);
                        // The id is parsed from its string form; a non-numeric value throws, is
                        // caught below, and ends the scan with the albums built so far kept.
                        item.setRank(Integer.parseInt(id));
                        // A bucket whose first row is an empty file or a GIF is never recorded, so
                        // a later valid row from that bucket still reaches the create branch.
                        if (this.albumNames.contains(bucket)) {
                            Iterator<Section> it = this.albums.iterator();
                            while (it.hasNext()) {
                                Section album = it.next();
                                if (album.getTitle().equals(bucket)) {
                                    // File.length() returns 0 for a missing file as well as an
                                    // empty one, so both kinds are skipped and logged.
                                    if (new File(data).length() != 0) {
                                        // The ".gif" check is case-sensitive; a path with no dot
                                        // is kept.
                                        if (!data.endsWith(".gif")) {
                                            album.getItems().add(item);

                                        }
                                        Log.i("DeviceImageManager", "A photo was added to album => " + bucket);
                                    } else {
                                        Log.e("initViewAction: ", "data --> " + data + " size --> " + new File(data).length());
                                    }
                                    // Stops at the first matching title; titles cannot repeat
                                    // because a Section is only created for names not yet in
                                    // albumNames.
                                    break;
                                }
                            }
                        } else if (new File(data).length() != 0) {
                            if (!data.endsWith(".gif")) {
                                Section album = new Section();
                                Log.i("DeviceImageManager", "A new album was created => " + bucket);
                                // The first accepted image's id becomes the album position and its
                                // file path the subtitle.
                                album.setPosition(item.getRank());
                                album.setTitle(bucket);
                                album.setSubtitle(item.getLabel());
                                album.getItems().add(item);
                                Log.i("DeviceImageManager", "A photo was added to album => " + bucket);
                                this.albums.add(album);
                                this.albumNames.add(bucket);
                            }
                        }
                        this.albumAdapter.notifyDataSetChanged();
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed whether the scan ends, finds nothing or throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo, container, false);
        initViews(rootView);
        // The query runs synchronously while the view is being created.
        loadAlbums();
        return rootView;


    }

    private void initViews(View rootView) {
        this.albumRecycler = (RecyclerView) rootView.findViewById(R.id.rcv_album);
        // Two albums per grid row.
        this.layoutManager = new GridLayoutManager(getActivity(), 2);
        this.albumRecycler.setLayoutManager(this.layoutManager);
        this.albumAdapter = new AlbumAdapter(getActivity(), this.albums);
        this.albumRecycler.setAdapter(this.albumAdapter);
    }

}
