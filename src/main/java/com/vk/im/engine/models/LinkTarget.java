package com.vk.im.engine.models;

/**
 * <p>
 * Перечислимый тип, представляющий варианты перехода по ссылке.
 * </p>
 */
public enum LinkTarget {
    /**
     * <p>
     * Действие по умолчанию.
     * </p>
     */
    DEFAULT(0),

    /**
     * <p>
     * Внутренний переход.
     * </p>
     */
    INTERNAL(1),

    /**
     * <p>
     * Внешний переход.
     * </p>
     */
    EXTERNAL(2);

    /**
     * Integer-value of type
     */
    private final int mTypeAsInt;

    /**
     * Creates Type with related integer-value
     */
    LinkTarget(int typeAsInt) {
        this.mTypeAsInt = typeAsInt;
    }

    /**
     * Convert integer-value to corresponded Type
     *
     * @param typeAsInt integer-value of type
     * @return corresponded {@link LinkTarget}
     */
    public static LinkTarget fromType(int typeAsInt) {
        // Inverse of getType. The ints are fixed per constant, so reordering constants does not
        // change stored values.
        switch (typeAsInt) {
            case 0:
                return DEFAULT;
            case 1:
                return INTERNAL;
            case 2:
                return EXTERNAL;
            default:
                // Any value outside 0..2 throws instead of falling back to DEFAULT.
                throw new IllegalArgumentException("Unknown typeAsInt value: " + typeAsInt);
        }
    }

    /**
     * Get integer-value of type
     *
     * @return integer-value of corresponded type
     */
    public int getType() {
        return mTypeAsInt;
    }
}
