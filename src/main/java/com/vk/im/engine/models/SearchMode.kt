package com.vk.im.engine.models

/** What a search looks for: dialogs and people, messages, or both. */
enum class SearchMode { PEERS, MESSAGES, ALL }
