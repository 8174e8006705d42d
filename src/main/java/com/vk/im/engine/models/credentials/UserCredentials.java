/*
 * Holds a user id, access token and secret as one serializable value. The constructor validates
 * all three before any field is set, so every constructed instance has a positive id, a non-empty
 * token and a non-null secret. equals and hashCode both use all three fields, and getMember turns
 * the id into a Member.
 */
package com.vk.im.engine.models.credentials;

import com.vk.im.engine.models.Member;

import java.io.Serializable;

/**
 * Набор access_token и secret для пользователя
 *
 */
public class UserCredentials implements Serializable {
    /**
     * Fixed serialization id: changing it makes previously serialized instances fail to
     * deserialize.
     */
    static final long serialVersionUID = -8594340285739401658L;

    private int mUserId;
    private String mAccessToken;
    private String mSecret;

    public UserCredentials(int userId, String accessToken, String secret) {
        checkUserId(userId);
        checkAccessToken(accessToken);
        checkSecret(secret);

        mUserId = userId;
        mAccessToken = accessToken;
        mSecret = secret;
    }


    /**
     * Rejects zero as well as negative ids, e.g. 0 or -5 both throw IllegalArgumentException.
     */
    private void checkUserId(int userId) {
        if (userId <= 0) {
            throw new IllegalArgumentException("groupId must be >= 0. Given: " + userId);
        }
    }

    private void checkAccessToken(String accessToken) {
        if (accessToken == null || accessToken.length() == 0) {
            throw new IllegalArgumentException("accessToken is null or empty. Given: " + accessToken);
        }
    }

    /**
     * Only null is rejected; an empty secret is accepted, unlike the access token.
     */
    private void checkSecret(String secret) {
        if (secret == null) {
            throw new IllegalArgumentException("secret is null");
        }
    }

    public int getUserId() {
        return mUserId;
    }

    /**
     * The constructor rejects ids of 0 or less, so the Member.empty() branch only covers ids set
     * without it, such as by deserialization.
     */
    public Member getMember() {
        return mUserId > 0 ? Member.fromUserId(mUserId) : Member.empty();
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getSecret() {
        return mSecret;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof UserCredentials))
            return false;

        UserCredentials that = (UserCredentials) o;

        if (mUserId != that.mUserId)
            return false;
        // No null checks here, relying on the constructor guarantee that token and secret are
        // non-null.
        if (!mAccessToken.equals(that.mAccessToken))
            return false;
        return mSecret.equals(that.mSecret);
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, with the usual multiplier 31, so equal
        // objects hash equally.
        int result = mUserId;
        result = 31 * result + mAccessToken.hashCode();
        result = 31 * result + mSecret.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "UserCredentials{" +
                "mUserId=" + mUserId +
                ", mAccessToken='" + mAccessToken + '\'' +
                ", mSecret='" + mSecret + '\'' +
                '}';
    }
}
