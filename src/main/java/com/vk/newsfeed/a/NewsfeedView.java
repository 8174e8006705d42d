/*
 * A newsfeed view contract that also handles checkbox changes and supplies paged newsfeed
 * responses. Its nested helper fills in an omitted autoScrollToNext argument, then calls the
 * view's own method.
 */
package com.vk.newsfeed.a;

import android.widget.CompoundButton;

import com.vk.dto.newsfeed.SituationalSuggest;
import com.vk.lists.PaginationHelper.PagedDataProviderWithStartFrom;
import com.dalsaza.lite.api.newsfeed.NewsfeedGet;

public interface NewsfeedView extends CompoundButton.OnCheckedChangeListener, PagedDataProviderWithStartFrom<NewsfeedGet.Response>, EntriesListPresenter2 {

    // Default-argument bridge for onSituationalPostLoaded
    final class NewsfeedViewDefaults {

        public static void onSituationalPostLoaded(NewsfeedView newsfeedView, SituationalSuggest post, boolean autoScrollToNext, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onSituationalPostLoaded");
            }
            // Bit 2 of mask marks autoScrollToNext as omitted, so it falls back to false. For
            // example, mask 2 forces false, while mask 0 keeps the value passed in.
            if ((mask & 2) != 0) {
                autoScrollToNext = false;
            }
            newsfeedView.onSituationalPostLoaded(post, autoScrollToNext);
        }
    }

    void onSituationalPostLoaded(final SituationalSuggest post, final boolean autoScrollToNext);
}
