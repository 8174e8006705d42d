package com.vk.dto.music

/** The owner's name as lists show it. */
fun PlaylistOwner.ownerName(): String? = ownerName()

/** The owner's name in the genitive case: names are kept in one case, the name itself. */
fun PlaylistOwner.ownerGenitiveName(): String = ownerName() ?: ""

/** The owner's name for "playlists of ...". */
fun PlaylistOwner.resolveOwnerNameGen(): String = ownerGenitiveName()

/** The owner's track count: owners carry none, so 0. */
fun PlaylistOwner.ownerTracksCount(): Int = 0
