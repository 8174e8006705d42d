/*
 * Builds the text shown for a set of likes. format picks one of two nested formatters, created
 * lazily and kept on the instance, and each counts the likes accepted by the shared isNamedFriend
 * predicate. That count (1, 2 or anything else), together with whether it equals the total,
 * chooses a string resource. The remainder, total minus named, goes into the text. The static
 * predicates and name functions are built once in the static block and shared by both formatters.
 */
package com.dalsaza.lite.ui.b;

import com.vk.core.util.AppContextHolder;
import com.vk.core.util.CollectionUtils;
import com.dalsaza.lite.data.LikeInfo;
import com.dalsaza.lite.functions.F1;
import com.dalsaza.lite.functions.Functions;
import com.dalsaza.lite.functions.Predicate;

import java.util.List;

public class LikeLabelFormatter {
    static final F1<String, LikeInfo> alternateName;
    static final Predicate<LikeInfo> isFirstKind;
    static final Predicate<LikeInfo> isHighlighted;
    static final Predicate<LikeInfo> isNamedFriend;
    static final Predicate<LikeInfo> isVisibleLike;
    static final F1<String, LikeInfo> firstName;
    static final F1<String, LikeInfo> fullName;
    static final F1<String, LikeInfo> shortName;
    CountLikesFormatter countFormatter;
    NamedLikesFormatter namedFormatter;

    static
    {
        // Accepts a like whose type is 1; CountLikesFormatter combines it with isNamedFriend to
        // pick which like to name.
        isFirstKind = new Predicate<LikeInfo>() {
            @Override
            public boolean test(LikeInfo info)
            {
                return info.type == 1;
            }
        };
        isVisibleLike = new LikeLabelFormatter$2();
        isHighlighted = new LikeLabelFormatter$3();
        isNamedFriend = new LikeLabelFormatter$4();
        fullName = new LikeLabelFormatter$5();
        shortName = new LikeLabelFormatter$6();
        firstName = new LikeLabelFormatter$7();
        alternateName = new LikeLabelFormatter$8();
    }

    public LikeLabelFormatter()
    {
        return;
    }

    /**
     * primaryCount takes precedence. format(2, 5, likes) uses NamedLikesFormatter with total 2,
     * format(0, 5, likes) uses CountLikesFormatter with total 5, and format(0, 0, likes) returns
     * null.
     */
    public String format(int primaryCount, int secondaryCount, List<LikeInfo> likes)
    {
        String label;
        if (primaryCount != 0) {
            if (this.namedFormatter == null) {
                this.namedFormatter = new NamedLikesFormatter();
            }
            label = this.namedFormatter.format(primaryCount, likes);
        } else {
            if (secondaryCount == 0) {
                label = null;
            } else {
                if (this.countFormatter == null) {
                    this.countFormatter = new CountLikesFormatter();
                }
                label = this.countFormatter.format(secondaryCount, likes);
            }
        }
        return label;
    }

    static final class NamedLikesFormatter {
        String format(int total, List<LikeInfo> likes)
        {
            // Names are read from the head of the list with likes.get(0) and get(1), not
            // necessarily from the entries that passed isNamedFriend, so the list must hold at
            // least namedCount entries.
            int namedCount = CollectionUtils.count(likes, LikeLabelFormatter.isNamedFriend);
            int rest = total - namedCount;
            // Example: total 5 with one named like gives rest 4, so resource 2131822904 gets the
            // first like's short name and plural 2131689609 formatted for 4. Total 1 gives
            // 2131822903 with the name only.
            if (namedCount == 1) {
                if (total == namedCount) {
                    return AppContextHolder.context.getString(2131822903,
                            new Object[]{LikeLabelFormatter.shortName.apply(likes.get(0))});
                }
                return AppContextHolder.context.getString(2131822904,
                        new Object[]{LikeLabelFormatter.shortName.apply(likes.get(0)),
                                AppContextHolder.context.getResources()
                                        .getQuantityString(2131689609, rest, new Object[]{Integer.valueOf(rest)})});
            }
            if (namedCount == 2) {
                if (total == namedCount) {
                    return AppContextHolder.context.getString(2131822905,
                            new Object[]{LikeLabelFormatter.fullName.apply(likes.get(0)),
                                    LikeLabelFormatter.fullName.apply(likes.get(1))});
                }
                return AppContextHolder.context.getString(2131822906,
                        new Object[]{LikeLabelFormatter.fullName.apply(likes.get(0)),
                                LikeLabelFormatter.fullName.apply(likes.get(1)),
                                AppContextHolder.context.getResources()
                                        .getQuantityString(2131689609, rest, new Object[]{Integer.valueOf(rest)})});
            }
            // Zero, or three or more, named likes show no names, only the plural for rest. Total
            // 10 with 3 named gives the plural for 7.
            return AppContextHolder.context.getString(2131822902,
                    new Object[]{AppContextHolder.context.getResources()
                            .getQuantityString(2131689609, rest, new Object[]{Integer.valueOf(rest)})});
        }
    }

    static final class CountLikesFormatter {
        String format(int total, List<LikeInfo> likes)
        {
            // The split follows NamedLikesFormatter, but in the one- and two-name cases names use
            // alternateName or firstName, and rest is passed as plain text from String.valueOf
            // rather than through a plural resource.
            int namedCount = CollectionUtils.count(likes, LikeLabelFormatter.isNamedFriend);
            int rest = total - namedCount;
            if (namedCount == 1) {
                if (total == namedCount) {
                    LikeInfo info = likes.get(0);
                    // A lone named like chooses between resources 2131822911 and 2131822910 by
                    // isHighlighted.
                    if (LikeLabelFormatter.isHighlighted.test(info)) {
                        return AppContextHolder.context.getString(2131822911,
                                new Object[]{LikeLabelFormatter.alternateName.apply(info)});
                    }
                    return AppContextHolder.context.getString(2131822910,
                            new Object[]{LikeLabelFormatter.alternateName.apply(info)});
                }
                // When other likes are present, the named like is the first one found by the
                // isFirstKind and isNamedFriend combination rather than likes.get(0).
                LikeInfo info = CollectionUtils.find(likes,
                        Functions.combine(LikeLabelFormatter.isFirstKind, LikeLabelFormatter.isNamedFriend));
                if (LikeLabelFormatter.isHighlighted.test(info)) {
                    return AppContextHolder.context.getString(2131822912,
                            new Object[]{LikeLabelFormatter.alternateName.apply(info), String.valueOf(rest)});
                }
                return AppContextHolder.context.getString(2131822912,
                        new Object[]{LikeLabelFormatter.alternateName.apply(info), String.valueOf(rest)});
            }
            if (namedCount == 2) {
                if (total == namedCount) {
                    // Example: total 2 with two named likes joins both first names. Total 6 with
                    // two named adds rest 4 as the text "4" through 2131822914.
                    return AppContextHolder.context.getString(2131822913,
                            new Object[]{LikeLabelFormatter.firstName.apply(likes.get(0)),
                                    LikeLabelFormatter.firstName.apply(likes.get(1))});
                }
                return AppContextHolder.context.getString(2131822914,
                        new Object[]{LikeLabelFormatter.firstName.apply(likes.get(0)),
                                LikeLabelFormatter.firstName.apply(likes.get(1)),
                                String.valueOf(rest)});
            }
            // Without one or two named likes, the plural is 2131689610 when total equals the
            // number of likes passing isVisibleLike, and 2131689611 otherwise. Each is formatted
            // for rest as a boxed int.
            if (total == CollectionUtils.count(likes, LikeLabelFormatter.isVisibleLike)) {
                return AppContextHolder.context.getResources().getQuantityString(2131689610, rest, new Object[]{rest});
            }
            return AppContextHolder.context.getResources().getQuantityString(2131689611, rest, new Object[]{rest});
        }
    }
}
