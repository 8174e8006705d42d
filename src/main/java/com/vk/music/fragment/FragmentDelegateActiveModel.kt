package com.vk.music.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.music.engine.ActiveModel

/** A delegate over models: active while the screen shows, their states saved and restored with it; creator makes the view. */
class FragmentDelegateActiveModel(private val creator: ViewCreator, val models: Array<ActiveModel>) : FragmentDelegate() {

    fun interface ViewCreator {
        fun create(delegate: FragmentDelegateActiveModel): View
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        models.forEachIndexed { i, model -> state?.getBundle("model$i")?.let { model.restoreState(it) } }
        return creator.create(this)
    }

    override fun onResume() = models.forEach { it.activate() }

    override fun onPause() = models.forEach { it.deactivate() }

    override fun onSaveInstanceState(outState: Bundle) =
        models.forEachIndexed { i, model -> outState.putBundle("model$i", model.saveState()) }
}
