/*
 * User list showing check-ins at the place named by the "place_id" argument, loaded page by page
 * through PlacesGetCheckinProfiles.
 */
package com.dalsaza.lite.fragments.k;

import com.dalsaza.lite.api.i.PlacesGetCheckinProfiles;
import com.dalsaza.lite.fragments.AbsUserListFragment;

public class CheckinsListFragment extends AbsUserListFragment {
    int checkinOffset;

    protected void loadData(int offset, int count) {
        int placeId = getArguments().getInt("place_id");
        // Only the first page uses offset 0; any other call, such as loadData(20, 20), ignores the
        // requested offset and starts from checkinOffset.
        if (offset == 0) {
            offset = 0;
        } else {
            offset = this.checkinOffset;
        }
        // The running request is kept in currentRequest.
        this.currentRequest = new PlacesGetCheckinProfiles(placeId, offset, count).setCallback(new CheckinsListFragment$1(this, this)).exec();
    }
}
