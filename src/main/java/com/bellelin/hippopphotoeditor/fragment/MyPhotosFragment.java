/*
 * Shows a three-column grid of the app's saved images from the public hippop/Images folder and
 * offers a delete-all action. onResume reloads the list through loadPhotos only when
 * SharedState.restartIfNoStorageAccess returns true, preloading an interstitial first if none is
 * ready. loadPhotos rebuilds photoFiles and SharedState.savedFiles from disk and installs a new
 * ImageAdapter on each pass. Taps go through PhotoClickListener, which may show an ad before
 * openFullScreen. The delete button lives in the host activity's layout and is switched between
 * enabled and dimmed to match whether any photo exists.
 */
package com.bellelin.hippopphotoeditor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.hippopphotoeditor.FullScreenImageActivity;
import com.bellelin.hippopphotoeditor.MainApplication;
import com.bellelin.hippopphotoeditor.R;
import com.bellelin.hippopphotoeditor.adapter.ImageAdapter;
import com.bellelin.hippopphotoeditor.database.FavouriteDatabase;
import com.bellelin.hippopphotoeditor.share.SharedState;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyPhotosFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Sorted by path in descending order; DeleteConfirmListener deletes these files and clears the
     * list.
     */
    ArrayList<File> photoFiles = new ArrayList<>();
    ImageAdapter adapter;
    FavouriteDatabase database;
    ImageView deleteButton;
    RelativeLayout photosLayout;
    LinearLayout noPhotosLayout;
    /**
     * Grid index of the tapped photo, set by PhotoClickListener or InterstitialCallback just
     * before openFullScreen reads it.
     */
    public int selectedPosition;
    private File[] imageFiles;
    boolean resumed;

    @Override
    public void onClick(View view) {
        // The delete button is the only view given this listener, so any other id is ignored.
        if (view.getId() == R.id.iv_all_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
            builder.setMessage("Are you sure want to delete all photos ?");
            // Yes runs DeleteConfirmListener, which deletes everything; No only cancels the
            // dialog.
            builder.setPositiveButton(getResources().getString(R.string.yes), new DeleteConfirmListener(this));
            builder.setNegativeButton(getResources().getString(R.string.no), new CancelDialogListener(this));
            builder.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_my_photo, viewGroup, false);
        this.database = new FavouriteDatabase( getActivity());
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.rcv_images);
        this.layoutManager = new GridLayoutManager(getActivity(), 3);
        this.photosLayout = (RelativeLayout) inflate.findViewById(R.id.rl_my_photos);
        this.noPhotosLayout = (LinearLayout) inflate.findViewById(R.id.ll_no_photos);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Looked up on the activity rather than on inflate because the button is part of the
        // activity's layout; the activity view must already contain it, or setOnClickListener
        // below fails on null.
        this.deleteButton = (ImageView) getActivity().findViewById(R.id.iv_all_delete);
        this.deleteButton.setOnClickListener(this);
        SharedState.myPhotosTag = "MyPhotosFragment";
        Log.e("fragment", "oncreate");
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedState.myPhotosTag = "MyPhotosFragment";
        this.resumed = true;
        // When this returns false nothing is reloaded and the grid keeps its previous contents.
        if (SharedState.restartIfNoStorageAccess(getActivity())) {
            if (!MainApplication.getInstance().isInterstitialReady()) {
                MainApplication.getInstance().loadInterstitialAd();
            }
            loadPhotos();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.resumed = false;
    }

    public static MyPhotosFragment newInstance() {
        Bundle args = new Bundle();
        MyPhotosFragment fragment = new MyPhotosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    final void openFullScreen() {
        Intent intent = new Intent(getActivity(), FullScreenImageActivity.class);
        SharedState.myPhotosTag = "MyPhotosFragment";
        // The position reaches the viewer through SharedState.filterIndex, since the Intent
        // carries no extras.
        SharedState.filterIndex = this.selectedPosition;
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    final void loadPhotos() {
        File file = new File(Environment.getExternalStoragePublicDirectory("hippop/Images"), "");
        // Both lists and the array are reset before any branch, so no stale entry survives a
        // reload whichever outcome follows.
        this.photoFiles.clear();
        SharedState.savedFiles.clear();
        this.imageFiles = null;
        if (file.exists()) {
            Log.e("if1", "if1");
            this.imageFiles = file.listFiles(new ImageFileFilter(this));
            Log.e("array_size", "" + this.imageFiles.length);
            // Three outcomes: matching images exist, the folder exists with none, or the folder is
            // missing; the last two both show the empty layout and a dimmed, disabled button.
            if (this.imageFiles.length > 0) {
                Log.e("if2", "if2");
                this.photosLayout.setVisibility(View.VISIBLE);
                this.noPhotosLayout.setVisibility(View.GONE);
                this.deleteButton.setAlpha(1.0f);
                this.deleteButton.setEnabled(true);
                for (File imageFile : this.imageFiles) {
                    this.photoFiles.add(imageFile);
                }
                SharedState.tempFiles.clear();
                // Reverse natural File order compares paths as strings, e.g. img_2.jpg sorts
                // before img_10.jpg because the character '2' is greater than '1'.
                Collections.sort(this.photoFiles, Collections.reverseOrder());
                // savedFiles was cleared above, so it now holds exactly the sorted photos, and it
                // is this list, not photoFiles, that the adapter receives.
                SharedState.savedFiles.addAll(this.photoFiles);
                // A fresh adapter and click listener are created on every reload instead of
                // updating the old adapter.
                this.adapter = new ImageAdapter(getActivity(), SharedState.savedFiles, new PhotoClickListener(this));
                this.recyclerView.setAdapter(this.adapter);
                return;
            }
            // The folder exists but holds no .jpg, .jpeg or .png file.
            Log.e("else2", "else2");
            this.photoFiles.clear();
            this.deleteButton.setAlpha(0.5f);
            this.deleteButton.setEnabled(false);
            this.photosLayout.setVisibility(View.GONE);
            this.noPhotosLayout.setVisibility(View.VISIBLE);
            return;
        }
        // The folder does not exist at all.
        Log.e("else1", "else1");
        this.photoFiles.clear();
        this.deleteButton.setAlpha(0.5f);
        this.deleteButton.setEnabled(false);
        this.photosLayout.setVisibility(View.GONE);
        this.noPhotosLayout.setVisibility(View.VISIBLE);
    }
}
