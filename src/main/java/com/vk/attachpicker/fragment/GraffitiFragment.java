package com.vk.attachpicker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.api.Document;
import com.dalsaza.lite.attachments.PendingGraffitiAttachment;
import com.vk.api.graffiti.MessagesGetRecentGraffiti;
import com.vk.attachpicker.GraffitiActivity;
import com.vk.bus.RxBus;
import com.vk.core.fragments.FragmentImpl;
import com.vk.menu.UploadMenuHolder;
import com.vk.upload.base.UploadUtils;

import io.reactivex.disposables.Disposable;
import me.grishka.appkit.views.UsableRecyclerView;

import java.util.ArrayList;

/**
 * The user's recent graffiti in a grid under a "new graffiti" row: a tap on one confirms it as
 * the pick, a long press offers to hide it; a new graffiti (GraffitiActivity) is uploaded to the
 * user's documents and the grid reloads when it is done.
 */
public class GraffitiFragment extends FragmentImpl {
    static final int DRAW_GRAFFITI = 7104;

    Disposable loadRequest;
    private GraffitiAdapter adapter;
    private Disposable uploads;
    private int uploadId;
    private int loaded = -1;

    public GraffitiAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        adapter = new GraffitiAdapter(this, getActivity());
        UsableRecyclerView list = new UsableRecyclerView(getActivity(), null);
        GridLayoutManager grid = new GridLayoutManager(getActivity(), 3);
        grid.setSpanSizeLookup(new HeaderSpan());
        list.setLayoutManager(grid);
        list.setAdapter(adapter);
        load();
        return list;
    }

    void load() {
        if (loadRequest == null) {
            loadRequest = new MessagesGetRecentGraffiti().setCallback(new GraffitiDocumentsCallback(this, this)).exec();
        }
    }

    /** How many recent graffiti the last load gave (-1 before one ends). */
    void onDocumentsLoaded(ArrayList<Document> docs, boolean more) {
        loaded = docs.size();
    }

    void openEditor() {
        startActivityForResult(new Intent(getActivity(), GraffitiActivity.class), DRAW_GRAFFITI);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != DRAW_GRAFFITI || resultCode != Activity.RESULT_OK) {
            return;
        }
        PendingGraffitiAttachment graffiti = data.getParcelableExtra("result_new_graffiti");
        uploadId = UploadMenuHolder.Companion.upload(graffiti.path);
        if (uploads == null) {
            uploads = RxBus.Companion.getInstance().getEvents().subscribe(e -> {
                if (e instanceof UploadUtils && ((UploadUtils) e).getId() == uploadId && ((UploadUtils) e).getSucceeded()) {
                    load();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploads != null) {
            uploads.dispose();
        }
    }

    /** The header row spans the grid. */
    private static final class HeaderSpan extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return position == 0 ? 3 : 1;
        }
    }
}
