/*
 * Keeps three ordinal-to-case tables for FriendsImportFragment.ImportType, each giving CONTACTS 1,
 * GOOGLE 2, FACEBOOK 3, OK 4 and TWITTER 5. The three arrays are separate objects that hold
 * identical numbers.
 */
package com.vk.friends.recommendations;

public final class ImportTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[FriendsImportFragment.ImportType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // Slots are written by ordinal() rather than by fixed index, so the mapping stays right if
        // the enum constants are reordered.
        $EnumSwitchMapping$0[FriendsImportFragment.ImportType.CONTACTS.ordinal()] = 1;
        $EnumSwitchMapping$0[FriendsImportFragment.ImportType.GOOGLE.ordinal()] = 2;
        $EnumSwitchMapping$0[FriendsImportFragment.ImportType.FACEBOOK.ordinal()] = 3;
        $EnumSwitchMapping$0[FriendsImportFragment.ImportType.OK.ordinal()] = 4;
        $EnumSwitchMapping$0[FriendsImportFragment.ImportType.TWITTER.ordinal()] = 5;
        // Each table is sized from values().length, so a constant added to ImportType gets a slot
        // that stays 0 and matches no case in a switch that reads it.
        $EnumSwitchMapping$1 = new int[FriendsImportFragment.ImportType.values().length];
        $EnumSwitchMapping$1[FriendsImportFragment.ImportType.CONTACTS.ordinal()] = 1;
        $EnumSwitchMapping$1[FriendsImportFragment.ImportType.GOOGLE.ordinal()] = 2;
        $EnumSwitchMapping$1[FriendsImportFragment.ImportType.FACEBOOK.ordinal()] = 3;
        $EnumSwitchMapping$1[FriendsImportFragment.ImportType.OK.ordinal()] = 4;
        $EnumSwitchMapping$1[FriendsImportFragment.ImportType.TWITTER.ordinal()] = 5;
        $EnumSwitchMapping$2 = new int[FriendsImportFragment.ImportType.values().length];
        $EnumSwitchMapping$2[FriendsImportFragment.ImportType.CONTACTS.ordinal()] = 1;
        $EnumSwitchMapping$2[FriendsImportFragment.ImportType.GOOGLE.ordinal()] = 2;
        $EnumSwitchMapping$2[FriendsImportFragment.ImportType.FACEBOOK.ordinal()] = 3;
        $EnumSwitchMapping$2[FriendsImportFragment.ImportType.OK.ordinal()] = 4;
        $EnumSwitchMapping$2[FriendsImportFragment.ImportType.TWITTER.ordinal()] = 5;
    }
}
