package com.vk.search.fragment

import com.vk.search.view.PeopleSearchParamsView.Params
import io.reactivex.functions.Predicate

/**
 * Фрагмент поиска людей
 */

class PeopleSearchFragment {

    /**
     * Builds a new Predicate on every access. It passes only values that are Params instances and
     * rejects everything else, including null.
     */
    companion object {

        /**
         * Фильтр, пропускающий только параметры поиска
         */
        val paramsFilter: Predicate<Any>
            get() = Predicate { it is Params }
    }
}
