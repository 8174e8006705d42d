/*
 * Robolectric test that a paginated-list data provider feeds pages to its observer through the
 * pagination helper, and that JSON page parsing says whether more pages follow. The provider
 * serves the integers 0 to 6 in slices asked for by offset and count. The helper's page size of 5
 * gives one full page and then a final page of 2.
 */
package com.vk.core.util.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vk.core.common.VkPaginationList1;
import com.vk.lists.PaginationHelper;
import com.vk.lists.RecyclerPaginatedView;
import com.dalsaza.lite.data.JsonParser;
import com.dalsaza.lite.data.VKList;
import com.vk.dto.masks.Mask;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagedDataProviderWithPaginatedListTest {

    @Test
    public void pagesOfAPaginatedListReachTheObserverAndJsonPagesTellWhetherMoreFollow() throws Exception {
        List<Integer> items = new ArrayList<>();
        // Each page holds offset up to min(offset + count, 7), with the total fixed at 7.
        PaginatedListDataProvider<Integer> provider = (offset, count) -> {
            VKList<Integer> page = new VKList<>();
            for (int i = offset; i < Math.min(offset + count, 7); i++) page.add(i);
            page.setTotal(7);
            return Observable.just(page);
        };
        PaginatedListDataObserver<Integer> observer = new PaginatedListDataObserver<Integer>() {
            public void addItems(List<Integer> list) { items.addAll(list); }
            public void clearItems() { items.clear(); }
        };
        RecyclerPaginatedView view = new RecyclerPaginatedView(RuntimeEnvironment.getApplication());
        // Building the helper loads the first page at once: offset 0 with size 5 gives 0..4.
        PaginationHelper helper = PaginationHelper.createWithOffset(
                new PagedDataProviderWithPaginatedList<>(provider, observer, null)).setPageSize(5).build(view);
        assertEquals(5, items.size());
        // The next load starts at offset 5 and gets 5 and 6. That reaches the total of 7, so
        // hasMore turns false.
        helper.loadNext();
        assertEquals(7, items.size());
        assertTrue(!helper.hasMore());

        JsonParser<Mask> parser = o -> new Mask(o.getInt("id"), 0, null, null, null);
        // With a count of 50 and only two items, parsing reports that more pages follow.
        JSONObject json = new JSONObject("{\"count\":50,\"items\":[{\"id\":3},{\"id\":4}]}");
        assertEquals(4, VkPaginationList1.parseList(json, parser).getList().get(1).getId());
        assertTrue(VkPaginationList1.parseList(json, parser).getHasMore());
        // Adding "more": 0 makes hasMore false even though count is still 50.
        json.put("more", 0);
        assertTrue(!VkPaginationList1.parseList(json, parser).getHasMore());
    }
}
