package com.vk.sharing;

/** How the item goes to the user's wall (the repost settings' switches). */
final class WallRepostSettings {
}
