/*
 * Wraps either a UserProfile or a Group as the owner of stories, along with promo, gender and
 * reply flags. The owner type is fixed by the constructor used, and the other reference stays
 * null. serializeTo writes the user, group, promo and the two flags in that order, and the creator
 * reads them back the same way.
 */
package com.vk.dto.stories.model;

import com.vk.core.serialize.Serializer;
import com.vk.dto.newsfeed.Owner;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;

/**
 * The owner of a set of stories: a user or a community.
 */
public class StoryOwner extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<StoryOwner> CREATOR = new Serializer.Creator<StoryOwner>() {
        @Override
        public StoryOwner createFromSerializer(Serializer s) {
            UserProfile user = s.readStreamParcelable(UserProfile.class.getClassLoader());
            Group group = s.readStreamParcelable(Group.class.getClassLoader());
            // A non-null user gives a User owner; otherwise a Community owner is built from the
            // group, so ownerType comes back only as User or Community.
            StoryOwner owner = user != null ? new StoryOwner(user) : new StoryOwner(group);
            owner.promo = s.readStreamParcelable(Owner.class.getClassLoader());
            owner.isFemale = s.readBoolean();
            owner.canReply = s.readBoolean();
            return owner;
        }

        @Override
        public StoryOwner[] newArray(int size) {
            return new StoryOwner[size];
        }
    };

    public enum OwnerType {
        User, Community, Promo
    }

    public final OwnerType ownerType;
    public final UserProfile user;
    public final Group group;
    /** A promoted owner's name, where the story is an ad; null otherwise. */
    public Owner promo;
    public boolean isFemale;
    /** Whether the owner takes replies to its stories. */
    public boolean canReply;

    public StoryOwner(UserProfile user) {
        this.ownerType = OwnerType.User;
        this.user = user;
        this.group = null;
    }

    public StoryOwner(Group group) {
        this.ownerType = OwnerType.Community;
        this.user = null;
        this.group = group;
    }

    /** A user's id, or a community's id negated. */
    public int getId() {
        // User ids stay positive and community ids come out negative, so group 42 gives -42. This
        // matches the owner_id sign that GetStoriesAndOwnersResponse.owner uses for its lookup.
        return user != null ? user.uid : -group.id;
    }

    public String getName() {
        return user != null ? user.fullName : group.name;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelable(user);
        s.writeStreamParcelable(group);
        s.writeStreamParcelable(promo);
        s.writeBoolean(isFemale);
        s.writeBoolean(canReply);
    }
}
