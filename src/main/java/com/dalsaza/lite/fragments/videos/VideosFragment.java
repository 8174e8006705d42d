/*
 * Adds an options-menu item to the added-videos list. The item asks for a link in a dialog and
 * hands it to a VideoLoader when OK is pressed.
 */
package com.dalsaza.lite.fragments.videos;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.dalsaza.lite.R;

/**
 * The user's videos (the added ones) with an action that saves a video from a link; the saved
 * video joins the list.
 */
public class VideosFragment extends AddedVideosFragment {
    int ownerId;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ownerId = getOwnerId();
        // Without this call, onCreateOptionsMenu is never called and the item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(0, R.id.videos_add_by_link, 0, R.string.videos_add_by_link);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item goes to the base class unchanged.
        if (item.getItemId() != R.id.videos_add_by_link) {
            return super.onOptionsItemSelected(item);
        }
        EditText link = new EditText(getActivity());
        link.setHint(R.string.videos_link_hint);
        // The field is read when OK is pressed, not when the dialog opens, and an empty field is
        // passed on as an empty string. Cancel has no listener, so it only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.videos_add_by_link)
                .setView(link)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> new VideoLoader(this, link.getText().toString()).load())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }
}
