package com.vk.profile.data.a

/**
 * Which section a profile page shows first below its header (photos, music, goods...).
 */
interface MainSectionStrategy<T>
