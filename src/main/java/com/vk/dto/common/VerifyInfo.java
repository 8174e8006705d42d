/*
 * Carries five badge flags of a page through Serializer streams. In this file only the creator
 * sets them; a VerifyInfo built with the no-argument constructor has every flag false.
 */
package com.vk.dto.common;

import com.vk.core.serialize.Serializer;

/**
 * The badges of a page: verified, trending ("fire"), developer, strict (a community's strict
 * rules), favorite (a page the user likes).
 */
public class VerifyInfo extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<VerifyInfo> CREATOR = new Serializer.Creator<VerifyInfo>() {
        @Override
        public VerifyInfo createFromSerializer(Serializer s) {
            // The flags are read in the order serializeTo writes them: verified, fire, developer,
            // strict, favorite. A new badge must take the same position in both.
            VerifyInfo info = new VerifyInfo();
            info.verified = s.readBoolean();
            info.fire = s.readBoolean();
            info.developer = s.readBoolean();
            info.strict = s.readBoolean();
            info.favorite = s.readBoolean();
            return info;
        }

        @Override
        public VerifyInfo[] newArray(int size) {
            return new VerifyInfo[size];
        }
    };

    private boolean verified;
    private boolean fire;
    private boolean developer;
    private boolean strict;
    private boolean favorite;

    public VerifyInfo() {
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isFire() {
        return fire;
    }

    public boolean isDeveloper() {
        return developer;
    }

    public boolean isStrict() {
        return strict;
    }

    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeBoolean(verified);
        s.writeBoolean(fire);
        s.writeBoolean(developer);
        s.writeBoolean(strict);
        s.writeBoolean(favorite);
    }
}
