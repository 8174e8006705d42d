package com.dalsaza.lite.ui.b;

import com.dalsaza.lite.data.LikeInfo;
import com.dalsaza.lite.functions.Predicate;

// A like the label marks out.
class LikeLabelFormatter$3 implements Predicate<LikeInfo> {
    @Override
    public boolean test(LikeInfo info) {
        return info.highlighted;
    }
}
