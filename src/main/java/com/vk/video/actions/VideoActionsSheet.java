/*
 * Wraps a platform AlertDialog as a list of labelled actions; the constructor builds the dialog
 * and shows it at once, and dismiss() closes it.
 */
package com.vk.video.actions;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/**
 * The sheet of a video's actions: one row per action; a tap tells the action listener the
 * action's id and closes the sheet.
 */
public class VideoActionsSheet {

    public interface ActionListener {
        void onMenuItemClick(int menuItemId);
    }

    public interface SheetListener {
        void onSheetShown(String tag);

        void onSheetDismissed(String tag);

        void onSheetStart();

        void onDetach();

        void onStop();
    }

    private final AlertDialog dialog;

    VideoActionsSheet(Context context, String tag, List<Integer> ids, List<String> labels, ActionListener listener, SheetListener sheetListener) {
        // ids and labels are parallel lists: the tapped row's index picks the id at the same
        // index.
        dialog = new AlertDialog.Builder(context)
                .setItems(labels.toArray(new String[0]), (d, which) -> listener.onMenuItemClick(ids.get(which)))
                .create();
        if (sheetListener != null) {
            // On show the sheet listener hears onSheetStart, then onSheetShown with the tag; on
            // dismiss it hears onStop, then onSheetDismissed. Without a sheet listener, neither is
            // hooked.
            dialog.setOnShowListener(d -> {
                sheetListener.onSheetStart();
                sheetListener.onSheetShown(tag);
            });
            dialog.setOnDismissListener(d -> {
                sheetListener.onStop();
                sheetListener.onSheetDismissed(tag);
            });
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
