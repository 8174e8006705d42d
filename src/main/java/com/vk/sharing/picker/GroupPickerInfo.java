package com.vk.sharing.picker;

/** What the sheet's community picker offers (the communities the user may post to). */
public final class GroupPickerInfo {
}
