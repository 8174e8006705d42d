/*
 * Loads the blocked users once in onCreate and lists them, each row with an Unblock button.
 * setUsers replaces the list and updates the empty text. unban sends the request for one user and,
 * on success, removes that user's row after finding it again. Both requests are handed to
 * bindToFragment with this fragment. The adapter and holders read the users list owned here.
 */
package com.dalsaza.lite.fragments.k;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vk.core.fragments.FragmentImpl;
import com.vk.extensions.DisposableExtKt;
import com.vk.identity.fragments.ToastErrorConsumer;
import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.account.AccountGetBanned;
import com.dalsaza.lite.api.account.AccountUnban;
import com.dalsaza.lite.ui.holder.UserHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the account has blocked (account.getBanned); a row's Unblock button unblocks the user
 * (account.unban) and drops the row.
 */
public class BlacklistFragment extends FragmentImpl {
    /**
     * The single load asks for offset 0 and this count; nothing here asks for later pages.
     */
    private static final int COUNT = 200;

    private final ArrayList<UserProfile> users = new ArrayList<>();
    private final BannedAdapter adapter = new BannedAdapter(this);
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists, so a fast result can reach setUsers while emptyView is
        // still null.
        DisposableExtKt.bindToFragment(new AccountGetBanned(0, COUNT).toObservable(AndroidSchedulers.mainThread())
                .subscribe(this::setUsers, ToastErrorConsumer.INSTANCE), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blacklist_fragment, container, false);
        RecyclerView list = view.findViewById(R.id.blacklist_list);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        emptyView = view.findViewById(R.id.blacklist_empty);
        return view;
    }

    private void setUsers(List<UserProfile> banned) {
        users.clear();
        users.addAll(banned);
        adapter.notifyDataSetChanged();
        updateEmpty();
    }

    private void updateEmpty() {
        // Skipped while emptyView is null, which is before onCreateView has run.
        if (emptyView != null) {
            emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    void unban(UserProfile user) {
        DisposableExtKt.bindToFragment(new AccountUnban(user.uid).toObservable(AndroidSchedulers.mainThread())
                .subscribe(done -> {
                    // The position is found when the call succeeds, not when the button was
                    // tapped, since earlier removals may have shifted the rows. A result of -1
                    // means the user is already gone, for example after a second tap whose call
                    // also succeeded.
                    int position = users.indexOf(user);
                    if (position >= 0) {
                        users.remove(position);
                        // notifyItemRemoved instead of a full refresh, so only this one row goes
                        // and the later rows move up.
                        adapter.notifyItemRemoved(position);
                        updateEmpty();
                    }
                }, new BlacklistFragment$2(this)), this);
    }

    private static class BannedAdapter extends RecyclerView.Adapter<BannedHolder> {
        private final BlacklistFragment fragment;

        BannedAdapter(BlacklistFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public BannedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BannedHolder(parent, fragment);
        }

        @Override
        public void onBindViewHolder(BannedHolder holder, int position) {
            holder.bindItem(fragment.users.get(position));
        }

        @Override
        public int getItemCount() {
            return fragment.users.size();
        }
    }

    /** A blocked user, with the Unblock button. */
    private static class BannedHolder extends UserHolder<UserProfile> {
        BannedHolder(ViewGroup parent, BlacklistFragment fragment) {
            super(parent, R.layout.blacklist_item, false, false, false);
            itemView.findViewById(R.id.blacklist_unban).setOnClickListener(v -> {
                // There is no user before the first bind, so a tap does nothing.
                if (getItem() != null) {
                    fragment.unban(getItem());
                }
            });
        }
    }
}
