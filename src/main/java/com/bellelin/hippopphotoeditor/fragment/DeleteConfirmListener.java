/*
 * Positive-button handler for the delete-all dialog built by MyPhotosFragment. It removes every
 * listed photo file, clears the favourites database and switches the fragment to its empty state.
 * Finally it reloads from disk through loadPhotos.
 */
package com.bellelin.hippopphotoeditor.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MyPhotosFragment fragment;

    DeleteConfirmListener(MyPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The boolean results of delete() are ignored, so a file that cannot be removed stays on
        // disk.
        for (int index = 0; index < fragment.photoFiles.size(); index++) {
            File file = new File(fragment.photoFiles.get(index) + "");
            Log.e("images file 12345 :  ", " ==============" + fragment.photoFiles.get(index) + "  -----------" + file.toString());
            file.delete();
            fragment.photoFiles.get(index).delete();
        }
        fragment.photoFiles.clear();
        fragment.database.deleteAll();
        Log.e("count", fragment.database.getCount() + "");
        if (fragment.database.getCount() == 0) {
            Log.e("count1", fragment.database.getCount() + "");
            fragment.deleteButton.setAlpha(0.5f);
            fragment.deleteButton.setEnabled(false);
            fragment.photosLayout.setVisibility(View.GONE);
            fragment.noPhotosLayout.setVisibility(View.VISIBLE);
        }
        if (fragment.photoFiles.size() == 0) {
            fragment.deleteButton.setAlpha(0.5f);
            fragment.deleteButton.setEnabled(false);
            fragment.photosLayout.setVisibility(View.GONE);
            fragment.noPhotosLayout.setVisibility(View.VISIBLE);
        }
        // loadPhotos rescans the folder, so the grid and button state end up matching whatever
        // files survived the deletion.
        fragment.loadPhotos();
        fragment.adapter.notifyDataSetChanged();
        dialogInterface.cancel();
    }
}
