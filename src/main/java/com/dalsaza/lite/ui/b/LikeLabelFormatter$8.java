package com.dalsaza.lite.ui.b;

import com.dalsaza.lite.data.LikeInfo;
import com.dalsaza.lite.functions.F1;

// The name in the "liked by" form, else the full name.
class LikeLabelFormatter$8 implements F1<String, LikeInfo> {
    @Override
    public String apply(LikeInfo info) {
        return info.nameAlt != null ? info.nameAlt : info.lastName != null ? info.firstName + " " + info.lastName : info.firstName;
    }
}
