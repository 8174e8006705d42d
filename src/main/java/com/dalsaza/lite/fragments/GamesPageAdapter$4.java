/*
 * Orders game requests so that prioritized ones come first. Two prioritized requests compare by
 * ascending priority value, a prioritized request precedes an unprioritized one, and two
 * unprioritized requests compare equal.
 */
package com.dalsaza.lite.fragments;

import com.vk.dto.games.GameRequest;

import java.util.Comparator;

class GamesPageAdapter$4 implements Comparator {
    final GamesPageAdapter adapter;

    GamesPageAdapter$4(GamesPageAdapter gamesPageAdapter) {
        this.adapter = gamesPageAdapter;
    }

    public int compareByPriority(GameRequest lhs, GameRequest rhs) {
        if (lhs.hasPriority && rhs.hasPriority) {
            return lhs.priority - rhs.priority;
        }
        // For example, a prioritized lhs against an unprioritized rhs gives -1, so lhs sorts
        // first.
        return lhs.hasPriority == rhs.hasPriority ? 0 : (lhs.hasPriority ? -1 : 1);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByPriority((GameRequest) lhs, (GameRequest) rhs);
    }
}
