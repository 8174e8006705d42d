/*
 * Binds one leaderboard entry to a recycler row: the name, the avatar, a score line, colors that
 * set the current user apart, and a medal for the top three places. The constructor finds the row
 * views and installs a click handler that opens the profile of the most recently bound entry's
 * user. The medal rule reads the size of the owning fragment's item list, so that list must be
 * filled before rows are bound.
 */
package com.dalsaza.lite.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vk.dto.games.GameLeaderboard;
import com.vk.imageloader.view.VKImageView;
import com.vk.profile.ui.BaseProfileFragment;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.ui.holder.RecyclerHolder;

import ru.pelraro.libverify.controls.R;

public class LeaderboardHolder extends RecyclerHolder<GameLeaderboard> {
    private ImageView medalView;
    private TextView nameView;
    private TextView scoreView;
    private VKImageView avatarView;
    private GameLeaderboard leaderboard;
    final LeaderboardFragment fragment;

    public void bind(GameLeaderboard item) {
        this.leaderboard = item;
        this.nameView.setText(item.user.fullName);
        this.avatarView.load(item.user.photo);
        // When alternativeFormat is set, a different plural string is used for the points.
        // Otherwise, the current user with 0 points gets a fixed string instead of a count.
        if (item.alternativeFormat) {
            this.scoreView.setText(getQuantityString(2131689514, item.points, item.points));
        } else if (item.points == 0 && VKAccountManager.isCurrentUser(item.userId)) {
            this.scoreView.setText(getString(2131821468));
        } else {
            this.scoreView.setText(getQuantityString(2131689513, item.points, item.points));
        }
        // The current user's name and score share one color, while other users get different
        // colors for each.
        int i = VKAccountManager.isCurrentUser(item.userId) ? -11367476 : -13882066;
        this.nameView.setTextColor(i);
        i = VKAccountManager.isCurrentUser(item.userId) ? -11367476 : -7301991;
        this.scoreView.setTextColor(i);
        // A medal shows only when the list holds more than three entries and the place is 1, 2 or
        // 3. For example, a list of 3 entries hides every medal, and place 4 in a list of 10 also
        // hides it. Setting the visibility on every bind keeps a reused row from showing an
        // earlier entry's medal.
        if (LeaderboardFragment.getItems(this.fragment).size() <= 3 || item.place <= 0 || item.place >= 4) {
            this.medalView.setVisibility(8);
            return;
        }
        this.medalView.setVisibility(0);
        switch (item.place) {
            case 1:
                this.medalView.setImageResource(2131231658);
                return;
            case 2:
                this.medalView.setImageResource(2131231659);
                return;
            case 3:
                this.medalView.setImageResource(2131231660);
                return;
            default:
                return;
        }
    }

    public LeaderboardHolder(LeaderboardFragment fragment, ViewGroup parent) {
        super(2131493301, parent);
        this.fragment = fragment;
        this.nameView = (TextView) this.itemView.findViewById(R.id.title);
        this.scoreView = (TextView) this.itemView.findViewById(R.id.subtitle);
        this.medalView = (ImageView) this.itemView.findViewById(R.id.button);
        this.avatarView = (VKImageView) this.itemView.findViewById(R.id.image);
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // leaderboard stays null until the first bind, so a click before then does
                // nothing.
                if (LeaderboardHolder.this.leaderboard != null) {
                    new BaseProfileFragment.ProfileOpener(LeaderboardHolder.this.leaderboard.userId).open(LeaderboardHolder.this.getContext().getApplicationContext());
                }
            }
        });
    }
}
