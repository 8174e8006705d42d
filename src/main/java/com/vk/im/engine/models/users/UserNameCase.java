/*
 * Enumerates grammatical cases for a user's name, each carrying a numeric id (NOM is 1, ACC is 2)
 * that toString prints as UserNameCase(id=N).
 */
package com.vk.im.engine.models.users;

import android.util.SparseArray;

/**
 * Перечисление различных падежей для имени пользователя
 *
 */
public enum UserNameCase {

    /**
     * Именительный - кто? что?
     */
    NOM(1),

    /**
     * Винительный - кого? что?
     */
    ACC(2);

    public static final UserNameCase$Companion Companion = new UserNameCase$Companion(null);

    /**
     * Int-keyed sparse array whose initial capacity is the number of constants, two here.
     */
    private static final SparseArray<UserNameCase> cache = new SparseArray<>(values().length);
    private final int id;

    private UserNameCase(int id) {
        this.id = id;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("UserNameCase(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
