/*
 * Maps numeric sex types to constants and back: fromType turns 0, 1, 2 into UNKNOWN, MALE, FEMALE,
 * and getType returns the number.
 */
package com.vk.im.engine.models.users;

/**
 * Пол объекта (пользователя)
 *
 */
public enum UserSex {
    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    public static UserSex fromType(int type) {
        switch (type) {
            case 0: return UNKNOWN;
            case 1: return MALE;
            case 2: return FEMALE;
            // Any other value, e.g. 3 or -1, throws rather than falling back to UNKNOWN.
            default:
                throw new IllegalArgumentException("Unknown type: " + type);
        }
    }

    private final int mType;

    UserSex(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }
}
