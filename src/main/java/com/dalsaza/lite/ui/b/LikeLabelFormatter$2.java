package com.dalsaza.lite.ui.b;

import com.dalsaza.lite.data.LikeInfo;
import com.dalsaza.lite.functions.Predicate;

// A like the viewer may see.
class LikeLabelFormatter$2 implements Predicate<LikeInfo> {
    @Override
    public boolean test(LikeInfo info) {
        return info.visible;
    }
}
