package com.vk.voip

import com.vk.bus.RxBus

/** The call's state as screens see it; each change is posted on the app's RxBus. */
object VoipViewModel {
    enum class State { Idle, InCall }

    class StateChangedEvent(val state: State)

    var state = State.Idle
        set(value) {
            field = value
            RxBus.instance.post(StateChangedEvent(value))
        }

    @JvmStatic
    fun isIdle() = state == State.Idle
}
