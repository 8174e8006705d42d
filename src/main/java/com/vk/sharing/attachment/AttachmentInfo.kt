package com.vk.sharing.attachment

/**
 * What the share sheet shares: the item's kind, its id in the form "kind<owner>_<id>" and its title.
 */
class AttachmentInfo(val kind: String, val id: String, val title: String?)
