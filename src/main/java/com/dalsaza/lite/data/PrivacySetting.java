package com.dalsaza.lite.data;

import com.vk.core.serialize.Serializer;

import java.util.ArrayList;
import java.util.List;

/**
 * One privacy setting of the account or of an album: the rules that say who may see it.
 */
public class PrivacySetting {
    public List<PrivacyRule> rules = new ArrayList<>();

    /** One rule of a setting: a predefined set of people, or a list of included or excluded ones. */
    public abstract static class PrivacyRule extends Serializer.StreamParcelableAdapter {
        public abstract String getTitle();
    }
}
