package com.vk.music.engine

import com.vk.music.engine.events.MusicEvents
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/** The music event bus: the changes the music models post, for whoever follows them. */
object Music {

    val events: Subject<MusicEvents> = PublishSubject.create<MusicEvents>().toSerialized()

    fun post(event: MusicEvents) = events.onNext(event)
}
