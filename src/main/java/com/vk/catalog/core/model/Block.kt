package com.vk.catalog.core.model

import com.vk.core.serialize.Serializer

/**
 * Класс для представления блоков в разделах
 */
abstract class Block : Serializer.StreamParcelableAdapter() {

    /**
     * Идентификатор блока внутри раздела
     */
    abstract val id: String

    /**
     * Тип блока
     */
    abstract val type: Type

    /**
     * Обновляет блок данными из [block] с тем же идентификатором
     */
    abstract fun merge(block: Block)

    /** The place of the block's last item in the list it was found in (search results). */
    var offset: Int = 0

    /**
     * Wire values are matched exactly and case-sensitively by fromValue.
     */
    enum class Type(val value: String) {
        HEADER("__header__"),
        FOOTER("__footer__"),
        LINKS("links"),
        UNKNOWN(""),
        ACTION("action"),
        VIDEO_VIDEOS("videos"),
        VIDEO_ALBUMS("albums");

        companion object {
            /**
             * @return enum-значение [Type] по его [текстовому представлению][value].
             */
            fun fromValue(s: String): Type {
                // Any value with no exact match falls back to UNKNOWN, so an unrecognised block
                // type never fails parsing.
                return try {
                    values().firstOrNull {
                        it.value == s
                    } ?: UNKNOWN
                } catch (e: Exception) {
                    UNKNOWN
                }
            }
        }
    }
}
