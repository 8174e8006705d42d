/*
 * View half of a view–presenter pair, exposing its typed BasePresenter2.
 */
package com.vk.o;

public interface BaseView2<P extends BasePresenter2> {
    P getPresenter();
}
