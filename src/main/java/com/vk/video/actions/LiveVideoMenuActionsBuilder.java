package com.vk.video.actions;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.dalsaza.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the actions of a live video's menu from what the viewer may do with it: share and copy
 * the link always; on another's video, add it to or remove it from the viewer's videos (not while
 * busy), follow or unfollow its owner (when the owner can be watched), turn notices on or off, and
 * report it; close.
 */
public class LiveVideoMenuActionsBuilder {
    private final Context context;
    private final List<Integer> ids = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();

    public LiveVideoMenuActionsBuilder(Context context, boolean ownVideo, boolean pinned, boolean viewer, boolean commentable,
                                       boolean canWatch, boolean busy, boolean removable, boolean member) {
        this.context = context;
        add(R.id.live_menu_share, R.string.live_menu_share);
        add(R.id.live_menu_copy_link, R.string.live_menu_copy_link);
        if (!ownVideo) {
            if (!busy) {
                add(pinned ? R.id.live_menu_toggle_viewer : R.id.live_menu_load_viewers, pinned ? R.string.live_menu_remove_video : R.string.live_menu_add_video);
            }
            if (canWatch) {
                add(viewer ? R.id.live_menu_toggle_subscription : R.id.live_menu_load_viewer_state, viewer ? R.string.live_menu_unfollow : R.string.live_menu_follow);
            }
            add(member ? R.id.live_menu_notifications_off : R.id.live_menu_notifications_on, member ? R.string.live_menu_notifications_off : R.string.live_menu_notifications_on);
            add(R.id.live_menu_report, R.string.live_menu_report);
        }
        add(R.id.live_menu_close, R.string.live_menu_close);
    }

    private void add(int id, int label) {
        ids.add(id);
        labels.add(context.getString(label));
    }

    /** Shows the sheet; a listener that is also a SheetListener hears of it unless sheetListener is given. */
    public VideoActionsSheet show(AppCompatActivity activity, String tag, VideoActionsSheet.ActionListener listener, VideoActionsSheet.SheetListener sheetListener) {
        VideoActionsSheet.SheetListener told = sheetListener != null ? sheetListener
                : listener instanceof VideoActionsSheet.SheetListener ? (VideoActionsSheet.SheetListener) listener : null;
        return new VideoActionsSheet(activity, tag, ids, labels, listener, told);
    }
}
