package com.dalsaza.lite.fragments.videos;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.data.VKList;
import com.dalsaza.lite.live.LiveVideoFragment;
import com.dalsaza.lite.live.base.ErrorDisplayHelper;
import com.dalsaza.lite.live.controllers.LiveVideoController;
import com.vk.bridges.AuthBridge3;
import com.vk.api.base.ApiRequest;
import com.vk.core.fragments.FragmentImpl;
import com.vk.core.util.Screen;
import com.vk.dto.common.VideoFile;
import com.vk.video.VideoActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * A list of videos of one owner (argument "uid"), loaded page by page as it is scrolled to its
 * end: each row shows the title and owner; a live video opens its live screen. On the user's own
 * lists, "Go live" starts a broadcast and opens its screen.
 */
public abstract class AbsVideoListFragment extends FragmentImpl {
    static final int PAGE_SIZE = 30;

    protected final List<VideoFile> videos = new ArrayList<>();
    /** True once the first page arrived. */
    protected boolean dataLoaded;
    private boolean loading;
    private boolean more = true;
    private Disposable request;
    private RecyclerView list;
    private TextView empty;
    private final Adapter adapter = new Adapter();

    protected abstract ApiRequest<VKList<VideoFile>> getVideos(int offset, int count);

    public int getOwnerId() {
        return getArguments().getInt("uid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_list, container, false);
        list = view.findViewById(R.id.video_list);
        empty = view.findViewById(R.id.video_list_empty);
        View goLive = view.findViewById(R.id.video_list_go_live);
        goLive.setVisibility(AuthBridge3.getInstance().isCurrentUser(getOwnerId()) ? View.VISIBLE : View.GONE);
        goLive.setOnClickListener(v -> LiveVideoController.getInstance().startBroadcast(getString(R.string.live_broadcast_title))
                .subscribe(video -> new LiveVideoFragment.Builder(video.ownerId, video.videoId).open(getActivity()), ErrorDisplayHelper::showError));
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        loadMore();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (request != null) {
            request.dispose();
        }
        loading = false;
        super.onDestroyView();
    }

    private void loadMore() {
        if (loading || !more) {
            return;
        }
        setLoading(true);
        request = getVideos(videos.size(), PAGE_SIZE).toUiObservable().subscribe(page -> {
            setLoading(false);
            dataLoaded = true;
            more = !page.isEmpty() && videos.size() + page.size() < page.getTotal();
            int start = videos.size();
            videos.addAll(page);
            adapter.notifyItemRangeInserted(start, page.size());
            updateEmpty();
        }, error -> {
            setLoading(false);
            ErrorDisplayHelper.showError(error);
        });
    }

    protected void setLoading(boolean loading) {
        this.loading = loading;
        if (empty != null) {
            empty.setText(loading ? R.string.live_loading : R.string.video_list_empty);
        }
    }

    private void updateEmpty() {
        if (empty != null) {
            empty.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** Puts the video at the top of the list, unless the list (loaded after an upload, say) holds it already. */
    protected void prependVideo(VideoFile video) {
        if (indexOf(video.ownerId, video.videoId) >= 0) {
            return;
        }
        videos.add(0, video);
        adapter.notifyItemInserted(0);
        updateEmpty();
    }

    /** Puts the video at the top unless the list holds it already (as prependVideo does). */
    protected void insertVideo(VideoFile video) {
        prependVideo(video);
    }

    protected void deleteVideo(VideoFile video) {
        deleteVideoById(video.ownerId, video.videoId);
    }

    protected void deleteVideoById(int ownerId, int videoId) {
        int index = indexOf(ownerId, videoId);
        if (index >= 0) {
            videos.remove(index);
            adapter.notifyItemRemoved(index);
            updateEmpty();
        }
    }

    private int indexOf(int ownerId, int videoId) {
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).ownerId == ownerId && videos.get(i).videoId == videoId) {
                return i;
            }
        }
        return -1;
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setPadding(Screen.dp(16.0f), Screen.dp(12.0f), Screen.dp(16.0f), Screen.dp(12.0f));
            row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VideoFile video = videos.get(position);
            ((TextView) holder.itemView).setText(getString(video.live ? R.string.video_list_item_live : R.string.video_list_item,
                    video.title, video.ownerName == null ? "" : video.ownerName));
            holder.itemView.setOnClickListener(video.live ? v -> new LiveVideoFragment.Builder(video.ownerId, video.videoId).open(getActivity())
                    : v -> VideoActivity.open(getActivity(), video));
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
