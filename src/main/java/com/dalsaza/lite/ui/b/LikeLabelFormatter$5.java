/*
 * Joins first and last name with one space, as in "Ann Lee"; a null last name gives the first name
 * alone.
 */
package com.dalsaza.lite.ui.b;

import com.dalsaza.lite.data.LikeInfo;
import com.dalsaza.lite.functions.F1;

// First and last name.
class LikeLabelFormatter$5 implements F1<String, LikeInfo> {
    @Override
    public String apply(LikeInfo info) {
        return info.lastName != null ? info.firstName + " " + info.lastName : info.firstName;
    }
}
