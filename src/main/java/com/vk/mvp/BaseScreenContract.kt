package com.vk.mvp

/**
 * A screen split into a view and the presenter that loads and changes what the view shows.
 */
interface BaseScreenContract {
    interface Presenter

    interface View<P : Presenter>
}
