/*
 * Adapter for one music section. The section type, fixed at construction, decides which holder
 * kind every row uses, and setData supplies the rows together with their section. Holders that
 * implement RefererHolder receive a PlayerRefer parsed from the section's source at bind time. The
 * model is passed to the audio, suggestion and artist holders.
 */
package com.vk.music.sections.types

import android.view.ViewGroup
import com.vk.dto.music.Section
import com.vk.music.PlayerRefer
import com.vk.music.sections.MusicSectionsModel
import com.vk.music.ui.common.MusicAdapter
import com.vk.music.ui.common.MusicViewHolder

class MusicSectionAdapter(
    private val type: Section.Type,
    private val musicSectionsModel: MusicSectionsModel
) : MusicAdapter<Any, MusicViewHolder<Any>>() {

    /**
     * Holds the row items, which can be of any type; it stays null until setData, and itemCount is
     * zero until then.
     */
    private var data: ArrayList<*>? = null

    private var section: Section? = null

    fun getSection(): Section? {
        return section
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicViewHolder<Any> {
        val viewHolder: MusicViewHolder<Any>
        // Any type not listed below throws IllegalArgumentException, so a section of an
        // unsupported type fails when its first holder is created.
        viewHolder =
            when (type) {
                // itemCount > 3 is read when a holder is created, so the flag reflects the row
                // count at that moment. Example: with five rows these holders get true, and with
                // three rows they get false.
                Section.Type.AUDIOS_LIST ->
                    MusicSectionAudioHolder.create(
                        parent,
                        musicSectionsModel,
                        this@MusicSectionAdapter,
                        itemCount > 3
                    )

                Section.Type.AUDIOS_COMPACT_LIST ->
                    MusicSectionAudioHolder.createCompact(
                        parent,
                        musicSectionsModel,
                        this@MusicSectionAdapter,
                        itemCount > 3
                    )

                // Audio rows with a mini player always pass false for this flag.
                Section.Type.AUDIOS_WITH_MINI_PLAYER ->
                    MusicSectionAudioHolder.create(
                        parent, musicSectionsModel,
                        this@MusicSectionAdapter, false
                    )

                Section.Type.CUSTOM_IMAGE_BIG -> MusicSectionCustomImageBigHolder(parent)

                Section.Type.NOTIFICATION -> MusicSectionNotification(parent)

                Section.Type.CUSTOM_IMAGE_SMALL ->
                    MusicSectionCustomImageSmallHolder(parent, itemCount > 3)

                Section.Type.SUGGESTIONS -> MusicSectionSuggestionHolder(parent) { item ->
                    musicSectionsModel.openSuggestion(item)
                }

                Section.Type.AUDIOS_COMPACT_LIST_OF_ALBUMS ->
                    MusicSectionPlaylistHolder.createCompact(parent)

                Section.Type.ALBUMS ->
                    MusicSectionPlaylistHolder.create(parent)

                Section.Type.ARTISTS ->
                    MusicSectionArtistHolder(parent, musicSectionsModel, this@MusicSectionAdapter)

                else -> throw IllegalArgumentException("Wrong view type:$type")
            } as MusicViewHolder<Any>
        return viewHolder
    }

    override fun onBindViewHolder(holder: MusicViewHolder<Any>, position: Int) {
        // The refer is set before bind, and a missing section or source is parsed as an empty
        // string.
        if (holder is RefererHolder) {
            holder.setRefer(PlayerRefer.parse(section?.source ?: ""))
        }
        data?.let {
            val trackOrAlbum = it[position]
            // Null rows are not bound, so the holder keeps whatever it showed before.
            if (trackOrAlbum != null) {
                holder.bind(trackOrAlbum, position)
            }
        }
    }

    /**
     * Stores the given list itself, not a copy, and redraws all rows.
     */
    fun setData(data: ArrayList<*>, section: Section) {
        this.data = data
        this.section = section
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val data = this.data
        return data?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Every row reports the same view type, the ordinal of this adapter's single section type.
        return type.ordinal
    }
}
