/*
 * Maps a like's person to a short label: the first name plus the last name's initial.
 */
package com.dalsaza.lite.ui.b;

import com.dalsaza.lite.data.LikeInfo;
import com.dalsaza.lite.functions.F1;

// First name and the last name's initial.
class LikeLabelFormatter$6 implements F1<String, LikeInfo> {
    @Override
    public String apply(LikeInfo info) {
        // "Ann" and "Lee" give "Ann L."; a null or empty last name gives the first name alone, so
        // charAt(0) never sees an empty string.
        return info.lastName == null || info.lastName.isEmpty() ? info.firstName : info.firstName + " " + info.lastName.charAt(0) + ".";
    }
}
