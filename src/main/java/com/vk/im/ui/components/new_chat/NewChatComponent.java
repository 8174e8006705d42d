/*
 * createView builds the view controller, whose create callback feeds createChat, and starts
 * LoadPeopleCmd on an IO thread, handing the result to showMembers on the main thread. Both
 * requests are held in one CompositeDisposable, so destroy cancels any still pending; failures are
 * shown as error notifications.
 */
package com.vk.im.ui.components.new_chat;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.vk.im.engine.ImEngine;
import com.vk.im.engine.commands.chats.ChatCreateCmd;
import com.vk.im.engine.models.users.User;
import com.vk.im.ui.components.common.NotifyIdUtils;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;

/**
 * A new chat: the people to choose are those the user has dialogs with; Create makes the chat of the checked
 * ones under the title (a progress shows while it is made; cancelling it stops the creation), then opens it.
 */
public final class NewChatComponent {
    private final ImEngine engine;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set in createView; destroy and the request callbacks rely on it being set.
     */
    private NewChatVc vc;

    public NewChatComponent(ImEngine engine) {
        this.engine = engine;
    }

    /**
     * Lets code in this package reach the view controller; null before createView.
     */
    static NewChatVc getVc(NewChatComponent component) {
        return component.vc;
    }

    public View createView(LayoutInflater inflater, ViewGroup parent) {
        vc = new NewChatVc(inflater, parent, (title, ids) -> {
            createChat(title, ids);
            return Unit.INSTANCE;
        });
        disposables.add(Single.fromCallable(() -> engine.execute(this, new LoadPeopleCmd()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMembers, NotifyIdUtils.INSTANCE::showError));
        return vc.getView();
    }

    private void showMembers(SparseArray<User> users) {
        // ids and names are parallel lists in the array's ascending key order, index i describing
        // one person.
        List<Integer> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            ids.add(users.keyAt(i));
            names.add(users.valueAt(i).getName());
        }
        vc.showMembers(ids, names);
    }

    private void createChat(String title, List<Integer> ids) {
        // With nobody chosen, nothing starts: no request and no progress.
        if (ids.isEmpty()) return;
        disposables.add(Single.fromCallable(() -> engine.execute(this, new ChatCreateCmd(title, ids)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(vc::hideProgress)
                .doOnSubscribe(new CreatingProgressConsumer<>(this))
                .subscribe(dialogId -> vc.openChat(dialogId, title), NotifyIdUtils.INSTANCE::showError));
    }

    public void destroy() {
        disposables.dispose();
        vc.destroy();
    }
}
