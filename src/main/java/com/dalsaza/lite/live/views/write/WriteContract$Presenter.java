/*
 * Contract for the presenter behind the live-video write panel. It covers updating the panel
 * state, sending messages, private messages, gifts and likes, pinning text, masks and camera for a
 * broadcaster, and the action button. Setters wire in the stat tracker, the broadcast and mask
 * providers, and the chat, fly, gifts and broadcast collaborators the presenter forwards work to.
 * In WritePresenter, these setters must be called before the actions that use them; otherwise
 * those actions skip the matching step.
 */
package com.dalsaza.lite.live.views.write;

import com.vk.dto.common.VideoActionButton;
import com.dalsaza.lite.live.LiveBroadcastProvider;
import com.dalsaza.lite.live.MasksProvider;
import com.dalsaza.lite.live.base.BasePresenter;
import com.dalsaza.lite.live.base.LiveStatNew;
import com.dalsaza.lite.live.views.broadcast.BroadcastContract$Presenter;
import com.dalsaza.lite.live.views.chat.ChatContract$Presenter;
import com.dalsaza.lite.live.views.g.FlyContract;
import com.dalsaza.lite.live.views.gifts.GiftsContract$View;

public interface WriteContract$Presenter extends BasePresenter {
    void updateState();

    void sendGift(int giftId, String text);

    void setActionButton(VideoActionButton actionButton);

    void setBroadcastProvider(LiveBroadcastProvider provider);

    void setMasksProvider(MasksProvider provider);

    void setStat(LiveStatNew stat);

    void setBroadcastListener(BroadcastContract$Presenter listener);

    void setChatListener(ChatContract$Presenter listener);

    void setFlyListener(FlyContract.Presenter listener);

    void setGiftsListener(GiftsContract$View listener);

    void pinMessage(String message);

    void setMaskEnabled(boolean maskEnabled);

    void sendMessage(String message);

    void setSuperMessage(boolean superMessageEnabled);

    void sendPrivateMessage(String message);

    boolean hasActionButton();

    void onActionButtonClick();

    void showBroadcast();

    String getTitle();

    boolean isStreaming();

    void startDelayedUpdate();

    void cancelSending();

    void toggleMask();

    void switchCamera();

    void addToFavorites();

    void showGifts();

    void showDonation();

    boolean isCommentable();

    boolean isMaskAvailable();

    LiveStatNew getStat();
}
