package com.dalsaza.lite.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vk.core.fragments.FragmentImpl;
import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.functions.VoidF1;
import com.dalsaza.lite.ui.holder.UserHolder;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of users loaded page by page: the subclass's loadData starts the request for a page
 * (kept in currentRequest) and hands the users to onDataLoaded; the next page is asked for when
 * the list is scrolled near its end.
 */
public abstract class AbsUserListFragment extends FragmentImpl {
    protected static final int PAGE_SIZE = 30;

    protected Disposable currentRequest;
    private final ArrayList<UserProfile> users = new ArrayList<>();
    private final UsersAdapter adapter = new UsersAdapter(users, this::onUserClick);
    private boolean endReached;

    /** Starts loading count users from offset. */
    protected abstract void loadData(int offset, int count);

    /** A row was tapped; by default nothing happens. */
    protected void onUserClick(UserProfile user) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData(0, PAGE_SIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setId(R.id.user_list);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        list.addOnScrollListener(new LoadMoreListener());
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentRequest != null) {
            currentRequest.dispose();
        }
    }

    /** Adds a page of users; with more, the next page is loaded when the list nears its end. */
    public void onDataLoaded(List<UserProfile> page, boolean more) {
        currentRequest = null;
        endReached = !more;
        users.addAll(page);
        adapter.notifyDataSetChanged();
    }

    private class LoadMoreListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView list, int dx, int dy) {
            int last = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
            if (currentRequest == null && !endReached && last >= users.size() - 5) {
                loadData(users.size(), PAGE_SIZE);
            }
        }
    }

    private static class UsersAdapter extends RecyclerView.Adapter<UserHolder<UserProfile>> {
        private final List<UserProfile> users;
        private final VoidF1<UserProfile> onClick;

        UsersAdapter(List<UserProfile> users, VoidF1<UserProfile> onClick) {
            this.users = users;
            this.onClick = onClick;
        }

        @Override
        public UserHolder<UserProfile> onCreateViewHolder(ViewGroup parent, int viewType) {
            UserHolder<UserProfile> holder = new UserHolder<>(parent, R.layout.user_list_item, true, false, false);
            holder.setItemClickAction(onClick);
            return holder;
        }

        @Override
        public void onBindViewHolder(UserHolder<UserProfile> holder, int position) {
            holder.bindItem(users.get(position));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }
}
