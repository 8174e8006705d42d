package com.vk.profile.presenter.a

import com.dalsaza.lite.api.groups.GroupsGetAddresses
import com.vk.dto.profile.Address
import com.vk.lists.PaginationHelper
import io.reactivex.Observable

/** The screen of a community's addresses: the pages it is shown, or that loading failed. */
interface CommunityAddressView {
    fun onLoadingError()

    fun showAddresses(addresses: List<Address>, refreshed: Boolean)
}

/** A community's addresses page by page; the next page starts where addressSource says. */
class CommunityAddressPresenter(val view: CommunityAddressView, groupId: Int) : PaginationHelper.PagedDataProviderWithStartFrom<List<Address>> {

    val addressSource = AddressSource(groupId)

    override fun loadNext(nextFrom: String?, helper: PaginationHelper) = addressSource.load(nextFrom, helper.pageSize)

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean) = addressSource.load(null, helper.pageSize)

    override fun onNewData(observable: Observable<List<Address>>, isReload: Boolean, helper: PaginationHelper) {
        observable.subscribe(AddressPageConsumer<Any>(this, helper, isReload), AddressErrorConsumer<Any>(this))
    }
}

/** The addresses of groupId (groups.getAddresses); nextFrom is the offset after the last page, null at the end; total their number. */
class AddressSource(private val groupId: Int) {
    var nextFrom: String? = null
        private set

    /** The community's number of addresses, as the last page told. */
    var total = 0
        private set

    fun load(from: String?, count: Int): Observable<List<Address>> {
        val offset = from?.toIntOrNull() ?: 0
        return GroupsGetAddresses(groupId, offset, count).toUiObservable().map { page ->
            total = page.total
            nextFrom = if (offset + page.size < page.total) (offset + page.size).toString() else null
            page
        }
    }
}
