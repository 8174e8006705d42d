/*
 * Keeps a short list of cached masks, newest first, plus an integer value per mask id, saved under
 * one serializer cache key. The constructor reloads that list. putMask, replaceMask, moveToFront
 * and removeMask write it back through saveMasks. putMask caps the list at five, removing the last
 * entry and handing it to a low-priority executor. The engine model version and files count are
 * kept in preferences.
 */
package com.vk.n;

import com.vk.common.cache.SerializerCache;
import com.vk.core.c.VkExecutors;
import com.vk.core.files.FileUtils;
import com.vk.core.preference.Preference;
import com.vk.dto.masks.CachedMask;
import com.vk.dto.masks.Mask;
import com.vk.media.camera.CameraUtilsEffects;
import com.dalsaza.lite.data.VKList;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class MasksStorage {
    private static final ExecutorService executor = VkExecutors.lowPriorityLocalExecutor;
    /**
     * Maps mask id to its stored integer. Every mask in masks needs an entry here, because
     * saveMasks unboxes each lookup and throws NullPointerException when one is missing.
     */
    private final HashMap<Integer, Integer> maskIndices = new HashMap<>();
    private final List<Mask> masks = new ArrayList<>();

    public MasksStorage() {
        // Entries are appended in their saved order, so the front mask stays first after a reload.
        SerializerCache.INSTANCE.<CachedMask>load("masks_list_v2").subscribe(new Consumer<List<CachedMask>>() {
            @Override
            public void accept(List<CachedMask> cachedMasks) throws Exception {
                for (CachedMask mask : cachedMasks) {
                    MasksStorage.this.masks.add(mask.getMask());
                    MasksStorage.this.maskIndices.put(mask.getMask().getId(), mask.getValue());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Cache load failures are ignored.
            }
        });
    }

    private void saveMasks() {
        ArrayList<CachedMask> cachedMasks = new ArrayList<>();
        for (Mask mask : this.masks) {
            cachedMasks.add(new CachedMask(mask, this.maskIndices.get(mask.getId()).intValue()));
        }
        SerializerCache.INSTANCE.save("masks_list_v2", cachedMasks);
    }

    /**
     * Drops the mask from memory right away and submits MasksStorage$3 with it to the executor.
     * Callers save afterwards.
     */
    private void deleteMaskAsync(Mask mask) {
        this.masks.remove(mask);
        this.maskIndices.remove(mask.getId());
        executor.submit(new MasksStorage$3(this, mask));
    }

    public void setEngineModelVersion(int version) {
        Preference.put("masks", "engine_model_version", version);
    }

    public void putMask(Mask mask, int value) {
        synchronized (this) {
            // When an equivalent mask is found by isSameMask, only a value under the new mask's id
            // is written, and the list keeps its old entry.
            if (hasEquivalentMask(mask)) {
                this.maskIndices.put(mask.getId(), Integer.valueOf(value));
            } else {
                this.masks.add(0, mask.markCached(true));
                this.maskIndices.put(mask.getId(), Integer.valueOf(value));
                // Example: with five masks stored, adding a sixth puts it at index 0 and deletes
                // the one now at index 5, the oldest.
                if (this.masks.size() > 5) {
                    deleteMaskAsync(this.masks.get(this.masks.size() - 1));
                }
            }
            saveMasks();
        }
    }

    public boolean hasMasks() {
        return this.masks.size() > 0;
    }

    public boolean containsMask(Mask mask) {
        // Matches by id in maskIndices, whereas hasEquivalentMask compares list entries with
        // isSameMask.
        return this.maskIndices.containsKey(mask.getId());
    }

    public VKList<Mask> getMasks() {
        VKList<Mask> masks = new VKList<>();
        masks.addAll(this.masks);
        masks.setTotal(masks.size());
        return masks;
    }

    public void setEngineModelFilesCount(int count) {
        Preference.put("masks", "engine_model_files_count", count);
    }

    public boolean hasEquivalentMask(Mask mask) {
        // Linear scan that returns true at the first isSameMask match and false for an empty list.
        int index = -1;
        int i = 0;
        while (true) {
            if (i >= this.masks.size()) {
                break;
            } else if (this.masks.get(i).isSameMask(mask)) {
                index = i;
                break;
            } else {
                i++;
            }
        }
        if (index >= 0) {
            return true;
        }
        return false;
    }

    public int getMaskValue(Mask mask) {
        Integer value = this.maskIndices.get(mask.getId());
        // -1 marks a mask with no stored value.
        return value != null ? value.intValue() : -1;
    }

    /**
     * Clears memory and the cached list, and deletes both the masks directory and the effects
     * directory on disk.
     */
    public void clearAll() {
        this.masks.clear();
        this.maskIndices.clear();
        SerializerCache.INSTANCE.remove("masks_list_v2");
        FileUtils.delete(CameraUtilsEffects.getMasksDir());
        FileUtils.delete(CameraUtilsEffects.getEffectsDir());
    }

    public int getEngineModelVersion() {
        return (int) Preference.getLong("masks", "engine_model_version");
    }

    public void replaceMask(Mask mask) {
        synchronized (this) {
            int index = -1;
            int i = 0;
            while (true) {
                if (i >= this.masks.size()) {
                    break;
                } else if (this.masks.get(i).isSameMask(mask)) {
                    index = i;
                    break;
                } else {
                    i++;
                }
            }
            if (index >= 0) {
                // The new mask takes the matched entry's position and keeps the value stored under
                // its id.
                this.masks.set(index, mask);
                // Nothing is saved when no entry matches.
                saveMasks();
            }
        }
    }

    public int getEngineModelFilesCount() {
        return (int) Preference.getLong("masks", "engine_model_files_count");
    }

    public void moveToFront(Mask mask) {
        if (this.masks.size() >= 2) {
            int index = -1;
            int i = 0;
            while (true) {
                if (i >= this.masks.size()) {
                    break;
                } else if (this.masks.get(i).isSameMask(mask)) {
                    index = i;
                    break;
                } else {
                    i++;
                }
            }
            // The front entry and the match trade places rather than shifting. For example, [A, B,
            // C] with C gives [C, B, A].
            if (index > 0) {
                Collections.swap(this.masks, 0, index);
            }
            saveMasks();
        }
    }

    public void removeMask(Mask mask) {
        // A mask that is not in the list still has its value removed and a deletion task
        // submitted.
        deleteMaskAsync(mask);
        saveMasks();
    }
}
