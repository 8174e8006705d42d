/*
 * Runs the action button for a live video's owner, which is a group or a user profile. A group,
 * when present, always takes precedence over the profile. updateButtonState turns admin or
 * current-user checks and memberStatus or friendStatus into visibility, text and actionDisabled,
 * and pushes them to every attached view. onButtonClick chooses a controller request from the same
 * status values. Every request goes through one shared disposable, so starting a request cancels
 * the previous one. onResume reloads the owner, and onPause and onStop cancel the request. A
 * context must be set before the button is rendered, because the button text comes from string
 * resources.
 */
package com.dalsaza.lite.live.views.addbutton;

import android.content.Context;

import com.vk.bridges.AuthBridge3;
import com.vk.dto.common.VideoFile;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.live.base.ErrorDisplayHelper;
import com.dalsaza.lite.live.base.LiveStatNew;
import com.dalsaza.lite.live.controllers.LiveUsersController;
import com.dalsaza.lite.utils.L;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AddButtonPresenter implements AddButtonContract$Presenter {
    private final LiveUsersController liveUsersController = LiveUsersController.getInstance();
    /**
     * A set, so attaching the same view twice registers it only once.
     */
    private final Set<AddButtonContract$View> views = new HashSet();
    private boolean actionDisabled;
    private VideoFile video;
    private Group group;
    private UserProfile profile;
    /**
     * The single in-flight request. Each request method disposes it first, and callbacks set it to
     * null when they finish.
     */
    private Disposable disposable;
    private LiveStatNew liveStat;
    private Context context;
    private boolean visible;

    public AddButtonPresenter(VideoFile video, UserProfile profile, Group group) {
        this.profile = profile;
        this.group = group;
        this.video = video;
    }

    /**
     * Replaces the profile and returns the same value, so other classes can set and use it in one
     * expression.
     */
    static UserProfile access$3000(AddButtonPresenter presenter, UserProfile profile) {
        presenter.profile = profile;
        return profile;
    }

    /**
     * Lets other classes trigger refreshGroup.
     */
    static void access$4100(AddButtonPresenter presenter) {
        presenter.refreshGroup();
    }

    /**
     * Sends the same three arguments to every attached view. With no views attached, nothing
     * happens.
     */
    private void showButtonText(String text, boolean showRequests, boolean disabled) {
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            AddButtonContract$View button = (AddButtonContract$View) iterator.next();
            button.setButtonText(text, showRequests, disabled);
        }

    }

    private void setButtonVisible(boolean visible) {
        this.visible = visible;
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            AddButtonContract$View button = (AddButtonContract$View) iterator.next();
            button.setVisible(visible);
        }

    }

    /**
     * If both group and profile are null, nothing changes. A status value not listed in a switch
     * still makes the button visible but leaves the previous text and actionDisabled in place.
     */
    private void updateButtonState() {
        if (this.group != null) {
            if (this.group.isAdmin) {
                this.setButtonVisible(false);
                this.actionDisabled = true;
            } else {
                this.setButtonVisible(true);
                // Statuses -1, 0 and 3 show enabled text chosen by group type. Statuses 1, 2 and 4
                // show their own disabled text. Status 5 shows enabled text.
                switch (group.memberStatus) {
                    case -1:
                    case 0:
                    case 3:
                        String message = group.type == 1 ? this.context.getString(2131821824) : this.context.getString(2131821823);
                        this.showButtonText(message, false, false);
                        this.actionDisabled = false;
                        break;
                    case 1:
                        this.showButtonText(this.context.getString(2131821621), false, true);
                        this.actionDisabled = true;
                        break;
                    case 2:
                        this.showButtonText(this.context.getString(2131821601), false, true);
                        this.actionDisabled = true;
                        break;
                    case 4:
                        this.showButtonText(this.context.getString(2131821646), false, true);
                        this.actionDisabled = true;
                        break;
                    case 5:
                        this.showButtonText(this.context.getString(2131821615), false, false);
                        this.actionDisabled = false;
                }
            }
        } else if (this.profile != null) {
            // Hides the button when the profile is the signed-in user.
            if (AuthBridge3.getInstance().isCurrentUser(this.profile.uid)) {
                this.setButtonVisible(false);
                this.actionDisabled = true;
            } else {
                this.setButtonVisible(true);
                // Statuses -1, 0 and 2 give an enabled button, and statuses 1 and 3 give a
                // disabled one. For -1 and 0, followOnly chooses between two strings.
                switch (profile.friendStatus) {
                    case -1:
                    case 0:
                        String message = profile.followOnly ? this.context.getString(2131822964) : this.context.getString(2131823033);
                        this.showButtonText(message, false, false);
                        this.actionDisabled = false;
                        break;
                    case 1:
                        this.showButtonText(this.context.getString(2131822973), false, true);
                        this.actionDisabled = true;
                        break;
                    case 2:
                        this.showButtonText(this.context.getString(2131822971), false, false);
                        this.actionDisabled = false;
                        break;
                    case 3:
                        this.showButtonText(this.context.getString(2131822970), false, true);
                        this.actionDisabled = true;
                }
            }
        }

    }

    /**
     * Reached from onButtonClick for memberStatus 1 or 4. It calls leaveGroup for the current
     * group.
     */
    private void subscribeGroup() {
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }

        this.disposable = this.liveUsersController.leaveGroup(this.group).subscribeWith(new AddButtonPresenter$1(this));
    }

    /**
     * Reached for friendStatus -1, 0 or 2. It passes both the profile and the video to addFriend.
     */
    private void subscribeUser() {
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }

        this.disposable = this.liveUsersController.addFriend(this.profile, this.video).subscribeWith(new AddButtonPresenter$2(this));
    }

    /**
     * Reached for friendStatus 1 or 3. It calls removeFriend, and on completion reloads the user
     * so the button shows the new status.
     */
    private void fetchUserStatus() {
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }

        this.disposable = this.liveUsersController.removeFriend(this.profile).subscribeWith(new DisposableObserver<Integer>() {
            @Override
            public void onComplete() {
                // Cleared before refreshUser so that refreshUser does not dispose the observer
                // that is completing.
                AddButtonPresenter.this.disposable = null;
                AddButtonPresenter.this.refreshUser();
            }

            @Override
            public void onNext(Integer value) {
            }

            @Override
            public void onError(Throwable throwable) {
                L.d(throwable, new Object[0]);
                AddButtonPresenter.this.disposable = null;
                // On error the user is not reloaded, so the button keeps its old state.
                ErrorDisplayHelper.showError(throwable);
            }
        });
    }

    private void subscribeGroupVideo() {
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }

        // Joins the group and passes the video along. onButtonClick uses this for memberStatus -1,
        // 0, 3 and 5.
        this.disposable = this.liveUsersController.joinGroup(this.group, this.video).subscribeWith(new AddButtonPresenter$4(this));
    }

    /**
     * Needs a non-null group, because group.id is read right away.
     */
    private void refreshGroup() {
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }

        this.disposable = this.liveUsersController.loadGroup(this.group.id).subscribeWith(new DisposableObserver<Group>() {
            @Override
            public void onComplete() {
                AddButtonPresenter.this.disposable = null;
                AddButtonPresenter.this.updateButtonState();
            }

            @Override
            public void onNext(Group group) {
                // The group is replaced on each emission, but the button is redrawn only when the
                // stream completes.
                AddButtonPresenter.this.group = group;
            }

            @Override
            public void onError(Throwable e) {
                L.d(e, new Object[0]);
                // On error the old group and the current button state are kept.
                AddButtonPresenter.this.disposable = null;
            }
        });
    }

    private void refreshUser() {
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }

        // Needs a non-null profile, because profile.uid is read right away.
        this.disposable = this.liveUsersController.loadUser(this.profile.uid).subscribeWith(new AddButtonPresenter$6(this));
    }

    @Override
    public void onButtonClick() {
        if (this.group != null) {
            // memberStatus 2 has no case, so clicking does nothing; updateButtonState also shows a
            // disabled button for that status.
            switch (this.group.memberStatus) {
                case -1:
                case 0:
                case 3:
                case 5:
                    this.subscribeGroupVideo();
                    if (this.liveStat != null) {
                        // Logged as soon as the request starts, before it is known whether it
                        // succeeds.
                        this.liveStat.logSubscribe(this.group.id);
                    }
                    break;
                case 1:
                case 4:
                    this.subscribeGroup();
            }
        } else if (this.profile != null) {
            switch (this.profile.friendStatus) {
                case -1:
                case 0:
                case 2:
                    this.subscribeUser();
                    if (this.liveStat != null) {
                        this.liveStat.logSubscribe(this.profile.uid);
                    }
                    break;
                case 1:
                case 3:
                    this.fetchUserStatus();
            }
        }

    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setLiveStat(LiveStatNew liveStat) {
        this.liveStat = liveStat;
    }

    @Override
    public void attachView(AddButtonContract$View addButtonContractView) {
        this.views.add(addButtonContractView);
        // Takes the view's context, replacing any context given earlier through setContext.
        this.context = addButtonContractView.getContext();
    }

    @Override
    public void onStart() {
        // Draws the button from the data already held, without loading anything.
        this.updateButtonState();
    }

    @Override
    public void onStop() {
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }

    }

    @Override
    public void onPause() {
        // Cancels any in-flight request. onResume reloads state, so changes made while paused are
        // picked up.
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }

    }

    @Override
    public void onResume() {
        // Only one of group and profile is reloaded, and the group wins when both are set.
        if (this.group != null) {
            this.refreshGroup();
        } else if (this.profile != null) {
            this.refreshUser();
        }

    }
}
