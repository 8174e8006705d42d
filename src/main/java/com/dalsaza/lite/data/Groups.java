package com.dalsaza.lite.data;

import com.dalsaza.lite.api.groups.GroupsGet;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's communities as last loaded from the server.
 */
public class Groups {
    private static final List<Group> groups = new ArrayList<>();
    private static boolean loaded;

    /**
     * Reloads the user's communities in the background; without force only when none were loaded yet.
     */
    public static void update(boolean force) {
        update(force, null);
    }

    /** As update(force); then runs after the load ends (at once when nothing is reloaded). */
    public static void update(boolean force, Runnable then) {
        synchronized (groups) {
            if (loaded && !force) {
                if (then != null) {
                    then.run();
                }
                return;
            }
        }
        new GroupsGet(VKAccountManager.getCurrent().getUid()).toObservable().subscribe(list -> {
            synchronized (groups) {
                groups.clear();
                groups.addAll(list);
                loaded = true;
            }
            if (then != null) {
                then.run();
            }
        }, e -> {
            L.e(e, "groups update failed");
            if (then != null) {
                then.run();
            }
        });
    }

    public static void reload(boolean force) {
        update(force);
    }

    /** Adds the loaded communities to into. */
    public static void loadGroups(List<Group> into) {
        synchronized (groups) {
            into.addAll(groups);
        }
    }

    /** The user's admin level in the loaded community gid (0 when not loaded or none). */
    public static int adminLevel(int gid) {
        synchronized (groups) {
            for (Group g : groups) {
                if (g.id == gid) {
                    return g.adminLevel;
                }
            }
        }
        return 0;
    }

    /** Adds the loaded communities the user administers to into. */
    public static void loadAdminGroups(List<Group> into) {
        synchronized (groups) {
            for (Group g : groups) {
                if (g.isAdmin) {
                    into.add(g);
                }
            }
        }
    }
}
