/*
 * Fills in the parent story of story entries that point to one but do not hold it yet.
 * loadStoriesAndOwners collects the parent full ids of those entries and sends them in a single
 * StoriesGetStoriesAndOwners request. It turns the response into StoryEntryExtended objects keyed
 * by owner id and story id, then sets the parent story on every entry whose parent key matches.
 * The callback receives true after this, false if the request fails, and true at once, with no
 * request, when no entry needs a parent.
 */
package com.vk.stories;

import android.util.SparseArray;

import com.vk.dto.stories.model.GetStoriesAndOwnersResponse;
import com.vk.dto.stories.model.StoriesContainer;
import com.vk.dto.stories.model.StoryEntry;
import com.vk.dto.stories.model.StoryEntryExtended;
import com.vk.dto.stories.model.StoryOwner;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.api.stories.StoriesGetStoriesAndOwners;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ParentStoriesLoader {

    private static ParentStoriesLoader instance;

    /**
     * Created lazily on the first call; the class has no instance fields, so separate loads share
     * no state.
     */
    public static ParentStoriesLoader getInstance() {
        if (instance == null) {
            instance = new ParentStoriesLoader();
        }
        return instance;
    }

    public interface LoadCallback {
        /**
         * true after a successful fill or when nothing needed loading, false when the request
         * failed.
         */
        void onResult(boolean success);
    }

    private ArrayList<StoriesContainer> toContainers(ArrayList<StoryEntry> missingContainers, SparseArray<UserProfile> profiles, SparseArray<Group> groups) {
        ArrayList<StoriesContainer> containers = new ArrayList<>();

        for (StoryEntry storyEntry : missingContainers) {
            // A negative ownerId marks a group, looked up by its absolute value, so -42 reads
            // groups.get(42); an owner missing from the response gives no container.
            if (storyEntry.ownerId < 0) {
                Group group = groups.get(-storyEntry.ownerId);
                if (group != null) {
                    containers.add(new StoriesContainer(new StoryOwner(group), storyEntry));
                }
            } else {
                UserProfile profile = profiles.get(storyEntry.ownerId);
                if (profile != null) {
                    containers.add(new StoriesContainer(new StoryOwner(profile), storyEntry));
                }
            }
        }
        return containers;
    }

    private void fillExtended(ArrayList<StoryEntry> entries, ArrayList<StoriesContainer> containers) {
        Map<String, StoryEntryExtended> extendedStoryMap = new HashMap<>();

        for (StoriesContainer container : containers) {
            for (StoryEntry story : container.storyEntries) {
                // The key is ownerId_id, so owner -42 with story 7 gives "-42_7", and a later
                // container holding the same story replaces the earlier entry.
                extendedStoryMap.put(
                        story.ownerId + "_" + story.id,
                        new StoryEntryExtended(story, container.getOwner()));
            }
        }
        applyExtended(entries, extendedStoryMap);
    }

    private void applyExtended(ArrayList<StoryEntry> entries, Map<String, StoryEntryExtended> extendedStoryMap) {
        for (StoryEntry entry : entries) {
            // Built in the same format from the parent ids, so a match means the response held
            // that parent; entries with no match are left unchanged.
            String key = entry.parentOwnerId + "_" + entry.parentStoryId;
            if (extendedStoryMap.containsKey(key)) {
                entry.setParentStory(extendedStoryMap.get(key));
            }
        }
    }

    private boolean isOwnerMissing(StoryEntry entry) {
        // A parentStoryId of 0 means there is no parent, and an entry that already holds its
        // parent is skipped as well.
        return entry.parentStoryId != 0 && entry.getParentStory() == null;
    }

    public void loadEntry(StoryEntry entry, LoadCallback callback) {
        ArrayList<StoryEntry> entries = new ArrayList<>();
        // The entry object itself is updated in place once the request completes.
        entries.add(entry);
        loadStoriesAndOwners(entries, callback);
    }

    public void loadContainers(ArrayList<StoriesContainer> containers, final LoadCallback callback) {
        ArrayList<StoryEntry> entries = new ArrayList<>();
        for (StoriesContainer container : containers) {
            for (StoryEntry story : container.storyEntries) {
                entries.add(story);
            }
        }
        loadStoriesAndOwners(entries, callback);
    }

    public void loadStoriesAndOwners(final ArrayList<StoryEntry> storyEntries, final LoadCallback callback) {
        final ArrayList friends = new ArrayList<>();
        final ArrayList groups = new ArrayList<>();
        final ArrayList clubs = new ArrayList<>();
        final ArrayList<StoryEntry> containerEntries = new ArrayList<>();

        for (StoryEntry storyEntry : storyEntries) {
            if (isOwnerMissing(storyEntry)) {
                // The parent full ids are passed as the first list of the request.
                friends.add(storyEntry.getParentFullId());
            }
        }

        if (friends.size() != 0 || groups.size() != 0 || clubs.size() != 0) {
            new StoriesGetStoriesAndOwners(friends, groups, clubs).toObservable().subscribe(new Consumer<Object>() {

                @Override
                public void accept(Object o) throws Exception {
                    GetStoriesAndOwnersResponse response = (GetStoriesAndOwnersResponse) o;
                    // The response's own stories are appended after the converted containers, so
                    // when keys repeat in fillExtended, the response stories win.
                    ArrayList<StoriesContainer> convertedContainers = toContainers(containerEntries,
                            response.profiles, response.groups);
                    convertedContainers.addAll(response.stories);
                    // The result is written into the caller's entry objects, so there is no return
                    // value to read.
                    fillExtended(storyEntries, convertedContainers);
                    // A null callback is allowed and simply skips notification.
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            }, new Consumer<Throwable>() {

                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
            // Returns here so the immediate true below is not sent as well.
            return;
        }
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
