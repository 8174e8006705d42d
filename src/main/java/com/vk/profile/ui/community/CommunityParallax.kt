package com.vk.profile.ui.community

/** The cover scrolling at half speed under a community's page; the cover animator keeps it while the cover is shown full screen. */
class CommunityParallax
