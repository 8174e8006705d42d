/*
 * Holds a catalog section's metadata together with its blocks, kept in an ordered list plus an
 * id-to-position map so blocks that arrive later can be matched by id. Blocks enter only through
 * addBlock, which updates both structures, while mergeBlocks updates known ids in place and
 * appends new ones. A section is built from JSON with an empty block list, or restored from a
 * Serializer that reads fields in the order serializeTo writes them.
 */
package com.vk.catalog.core.model

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * Класс для представления разделов каталога
 */
@Suppress("unused")
abstract class Section<B : Block>(
        /**
         * Идентификатор раздела
         */
        val id: String,

        /**
         * Название раздела
         */
        val name: String,

        /**
         * Является ли данный раздел разделом по умолчанию
         */
        @get:Suppress("unused")
        val isDefault: Boolean = true,

        /**
         * Общее количество блоков в данном разделе
         */
        var totalCount: Int = 0,

        /**
         * Значение next_from для загрузки следующей порции блоков
         */
        var nextFrom: String?) : Serializer.StreamParcelableAdapter() {


    /**
     * Appends the block and records its new last index; a repeated id keeps both blocks in the
     * list but points the map at the newer one.
     */
    protected fun addBlock(newBlock: B) {
        this.blocks.add(newBlock)
        this.blockIndex[newBlock.id] = this.blocks.size - 1
    }

    private val blocks = arrayListOf<B>()
    private val blockIndex = hashMapOf<String, Int>()

    /**
     * @return список блоков текущего раздела
     */
    fun getBlocks(): List<B> {
        return blocks
    }

    @Suppress("unused")
    protected fun addBlocks(newBlocks: List<B>) {
        for (block in newBlocks) {
            addBlock(block)
        }
    }

    /**
     * Удаляем все блоки текущего раздела
     */
    fun clear() {
        blocks.clear()
        blockIndex.clear()
    }

    /**
     * Добавляет новые блоки, а уже известные по идентификатору обновляет
     */
    fun mergeBlocks(newBlocks: List<B>) {
        for (block in newBlocks) {
            // Example: with blocks [a, b], merging [b2, c] merges b2 into b at index 1 and appends
            // c at index 2.
            val idx = blockIndex[block.id]
            if (idx == null) {
                addBlock(block)
            } else {
                blocks[idx].merge(block)
            }
        }
    }

    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(name)
        s.writeBoolean(isDefault)
        s.writeInt(totalCount)
        s.writeString(nextFrom)
        s.writeList(blocks)
    }

    /**
     * Reads fields in the same order serializeTo writes them; the blocks are re-added one by one
     * so that blockIndex is rebuilt.
     */
    constructor(s: Serializer) : this(
            s.readString()!!,
            s.readString()!!,
            s.readBoolean(),
            s.readInt(),
            s.readString()) {
        @Suppress("UNCHECKED_CAST")
        val list = s.readArrayList(BlockLayout::class.java.classLoader)
                ?: arrayListOf<B>()
        for (block in list) {
            addBlock(block)
        }
    }

    /**
     * is_default counts as true only when it equals 1, and a missing total_count gives 0; the
     * block list starts empty.
     */
    constructor(json: JSONObject) : this(
            json.getString("id"),
            json.getString("name"),
            json.optInt("is_default") == 1,
            json.optInt("total_count"),
            json.optString("next_from", null))
}
