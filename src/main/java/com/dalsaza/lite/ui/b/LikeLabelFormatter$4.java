package com.dalsaza.lite.ui.b;

import com.dalsaza.lite.data.LikeInfo;
import com.dalsaza.lite.functions.Predicate;

// A friend with a name to show.
class LikeLabelFormatter$4 implements Predicate<LikeInfo> {
    @Override
    public boolean test(LikeInfo info) {
        return info.friend && info.firstName != null;
    }
}
