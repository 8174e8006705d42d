package com.vk.dto.common;

import com.vk.core.serialize.Serializer;

/**
 * What a tap on a feed or discover element does; each kind is a subclass.
 */
public abstract class Action extends Serializer.StreamParcelableAdapter {
}
