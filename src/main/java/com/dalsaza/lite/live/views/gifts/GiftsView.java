/*
 * Shows a horizontal, tappable catalogue of gifts for one video and user, loaded afresh each time
 * it is shown. show disposes any load still running before starting another, so only the newest
 * catalogue fills the list. hide and detaching dispose the load too. A tap hides the catalogue and
 * hands the gift id to the write presenter.
 */
package com.dalsaza.lite.live.views.gifts;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.models.CatalogedGift;
import com.dalsaza.lite.live.base.ErrorDisplayHelper;
import com.dalsaza.lite.live.controllers.LiveVideoController;
import com.dalsaza.lite.live.views.write.WriteContract$Presenter;
import com.vk.core.util.Screen;
import com.vk.dto.common.VideoFile;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The gifts catalogue of a live video, opened from the write bar: each gift with its price; a tap
 * sends it through the write bar and closes the catalogue.
 */
public class GiftsView extends LinearLayout implements GiftsContract$View {
    /**
     * Left at package access so other classes here can reach the list.
     */
    final RecyclerView recyclerView;
    /**
     * Shared by the adapter and the load callback; it changes only when a catalogue arrives.
     */
    private final List<CatalogedGift> gifts = new ArrayList<>();
    private final VideoFile video;
    private final int userId;
    private WriteContract$Presenter writePresenter;
    private Disposable loading;

    public GiftsView(Context context, VideoFile video, int userId) {
        super(context);
        this.video = video;
        this.userId = userId;
        setOrientation(VERTICAL);
        setBackgroundColor(0xEE263238);
        setVisibility(GONE);
        recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.live_gifts_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new Adapter());
        addView(recyclerView, new LayoutParams(-1, -2));
    }

    public void setWritePresenter(WriteContract$Presenter writePresenter) {
        this.writePresenter = writePresenter;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        // Disposing the earlier load keeps an older response from overwriting a newer one.
        if (loading != null) {
            loading.dispose();
        }
        loading = LiveVideoController.getInstance().getGiftCatalog(video.ownerId, video.videoId, userId).subscribe(catalog -> {
            gifts.clear();
            gifts.addAll(catalog);
            // Both runnables are queued on the view's message queue, so they run on the main
            // thread after this callback returns.
            post(new GiftsRefreshRunnable(this));
            post(new GiftsScrollRunnable(this));
        }, ErrorDisplayHelper::showError);
    }

    public void hide() {
        setVisibility(GONE);
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached view drops its pending load so no callback touches it afterwards.
        super.onDetachedFromWindow();
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            item.setPadding(Screen.dp(12.0f), Screen.dp(12.0f), Screen.dp(12.0f), Screen.dp(12.0f));
            item.setTextColor(0xFFFFFFFF);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The label formats the gift's id and price; the listener is replaced at every bind so
            // it always matches the recycled row's gift.
            CatalogedGift gift = gifts.get(position);
            ((TextView) holder.itemView).setText(getContext().getString(R.string.live_gift_item, gift.id, gift.price));
            holder.itemView.setOnClickListener(v -> {
                // Hiding first closes the catalogue and cancels any load before the gift is sent;
                // writePresenter must be set by then.
                hide();
                writePresenter.sendGift(gift.id, null);
            });
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    }
}
