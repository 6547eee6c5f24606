/*
 * Shows the favourite photos as a three-column grid and rebuilds it from the database on every
 * onResume, so changes made on other screens appear when the tab returns. Rows are read into a
 * temporary list and copied in reverse into favouriteFiles. A fresh adapter is then bound and
 * either the grid or the empty-state layout is shown. A tap records the source tag and position in
 * SharedState before starting FullScreenImageActivity.
 */
package com.bellelin.hippopphotoeditor.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.hippopphotoeditor.FullScreenImageActivity;
import com.bellelin.hippopphotoeditor.R;
import com.bellelin.hippopphotoeditor.adapter.ImageAdapter;
import com.bellelin.hippopphotoeditor.database.FavouriteDatabase;
import com.bellelin.hippopphotoeditor.share.SharedState;

import java.io.File;
import java.util.ArrayList;

/**
 * Favourites tab: the photos stored in FavouriteDatabase, most recently added first (the order
 * FullScreenImageActivity pages them in, so a tapped position is its start page).
 */
public class FavouriteFragment extends Fragment implements ImageAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private RelativeLayout photosLayout;
    private LinearLayout noPhotosLayout;
    private FavouriteDatabase database;
    /**
     * Final and reused: it is cleared and refilled on each load, and the adapter receives this
     * same list object.
     */
    private final ArrayList<File> favouriteFiles = new ArrayList<>();

    public static FavouriteFragment newInstance() {
        Bundle args = new Bundle();
        FavouriteFragment fragment = new FavouriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_my_photo, viewGroup, false);
        // onResume reads through this database, and it is created here, which the lifecycle runs
        // before onResume.
        database = new FavouriteDatabase(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_images);
        photosLayout = (RelativeLayout) view.findViewById(R.id.rl_my_photos);
        noPhotosLayout = (LinearLayout) view.findViewById(R.id.ll_no_photos);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Delete all belongs to the All tab; the viewer likewise disables delete for favourites.
        ImageView deleteButton = (ImageView) getActivity().findViewById(R.id.iv_all_delete);
        deleteButton.setAlpha(0.5f);
        deleteButton.setEnabled(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFavourites();
    }

    private void loadFavourites() {
        ArrayList<File> rows = new ArrayList<>();
        Cursor cursor = database.getAll();
        try {
            while (cursor.moveToNext()) {
                rows.add(new File(cursor.getString(cursor.getColumnIndex("image_path"))).getAbsoluteFile());
            }
        } finally {
            cursor.close();
        }
        favouriteFiles.clear();
        // Walks backwards: rows [a, b, c] become favouriteFiles [c, b, a].
        for (int i = rows.size() - 1; i >= 0; i--) {
            favouriteFiles.add(rows.get(i));
        }
        // An empty list hides the grid and shows the placeholder, but the adapter below is still
        // set with the empty list.
        if (favouriteFiles.isEmpty()) {
            photosLayout.setVisibility(View.GONE);
            noPhotosLayout.setVisibility(View.VISIBLE);
        } else {
            photosLayout.setVisibility(View.VISIBLE);
            noPhotosLayout.setVisibility(View.GONE);
        }
        // A new adapter is built on every load instead of notifying the old one.
        recyclerView.setAdapter(new ImageAdapter(getActivity(), favouriteFiles, this));
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tag marks this tab as the source of the tap, and the position is the index into the
        // reversed list.
        SharedState.myPhotosTag = "FavouriteFragment";
        SharedState.fragmentCount = position;
        startActivity(new Intent(getActivity(), FullScreenImageActivity.class));
        // Called after startActivity so the slide animation applies to this transition.
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
