package com.vk.dto.newsfeed

/**
 * A suggestion the feed shows for the moment (a situational post); the feed keeps the first one.
 */
class SituationalSuggest
