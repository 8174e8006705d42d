/*
 * Exercises sticker pack purchase two ways: through the store screen opened from the menu, and
 * through PurchasesManager called directly with a listener. startWithPack seeds pack 7 on the
 * server, and BillingService decides what the billing flow answers; setPaidAnswer is called before
 * each purchase that should be paid. Ownership is then read back from the server's per-account
 * sticker sets, from Stickers.INSTANCE and from BillingService's purchases.
 */
package com.vk.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import apistub.methods.StickersMethods;
import billingstub.BillingService;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.data.PurchaseListener;
import com.dalsaza.lite.data.PurchasesManager;
import com.vk.dto.stickers.StickerStockItem;
import com.vk.menu.StickersMenuHolder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Buying a sticker pack: the billing stand-in answers unpaid, so the pack stays unbought; a paid answer is confirmed by the server once. */
@RunWith(RobolectricTestRunner.class)
public class StickersPurchaseTest {

    /**
     * Starts a server holding one pack, id 7 titled Cats, and signs in; both tests read sticker
     * ownership under account id 1.
     */
    private static ApiServer startWithPack() throws Exception {
        ApiServer server = TestApi.start();
        server.store().area(StickersMethods.Packs.class).packs.put(7, new JSONObject("{id:7,title:'Cats'}"));
        TestApi.signIn();
        return server;
    }

    @Test
    public void buyFromStoreStaysUnbought() throws Exception {
        ApiServer server = startWithPack();
        FragmentWrapperActivity store = TestApi.openFromMenu(StickersMenuHolder.class);
        RecyclerView list = store.findViewById(R.id.stickers_store_list);
        // The store list holds only the seeded pack.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 1);
        assertEquals("Cats", ((TextView) list.getChildAt(0)).getText().toString());

        list.getChildAt(0).performClick();
        // The details screen is the activity started by the row click, built from its intent.
        FragmentWrapperActivity details = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        Button buy = details.findViewById(R.id.stickers_details_buy);
        // The title loads asynchronously, so buy is pressed only after it reads Cats.
        TestApi.runMainLooperUntil(() -> ((TextView) details.findViewById(R.id.stickers_details_title)).getText().toString().equals("Cats"));
        buy.performClick();
        // The button is disabled as soon as the flow starts.
        assertFalse(buy.isEnabled());
        // The flow ended (its callback reloaded the pack), the pack is still for sale.
        TestApi.runMainLooperUntil(buy::isEnabled);
        assertEquals("Buy", buy.getText().toString());
        // Neither the client's pack nor the server's record shows pack 7 as owned; getOrDefault
        // covers an account with no sticker entry at all.
        assertFalse(Stickers.INSTANCE.getPack(7).isPurchased());
        assertFalse(server.store().area(ModelsData.class).stickers.getOrDefault(1, new java.util.HashSet<>()).contains(7));
    }

    @Test
    public void paidAnswerIsConfirmedOnceThenConsumed() throws Exception {
        ApiServer server = startWithPack();
        // A plain activity is enough to host the manager.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerStockItem cats = new StickerStockItem(7, "Cats", false);
        // Listener calls are recorded in order, so both the outcome and the sequence can be
        // asserted.
        List<String> heard = new ArrayList<>();
        PurchaseListener<StickerStockItem> listener = new PurchaseListener<StickerStockItem>() {
            public void onSuccess(StickerStockItem item) { heard.add("bought " + item.getId()); }
            public void onError(StickerStockItem item) { heard.add("failed " + item.getId()); }
        };
        PurchasesManager<StickerStockItem> manager = new PurchasesManager<>(activity);
        // The next billing answer is paid, with order id order-1.
        BillingService.setPaidAnswer("order-1");
        manager.purchase(cats, listener);
        // The listener is called asynchronously; once it is, the server must list pack 7 for
        // account 1.
        TestApi.runMainLooperUntil(() -> heard.size() == 1);
        assertTrue(server.store().area(ModelsData.class).stickers.get(1).contains(7));

        // A second paid answer for a pack already bought: the server refuses (error_fatal), the listener hears failure.
        BillingService.setPaidAnswer("order-2");
        manager.purchase(cats, listener);
        TestApi.runMainLooperUntil(() -> heard.size() == 2);
        // One success, then one failure, both for pack 7.
        assertEquals("[bought 7, failed 7]", heard.toString());

        // Loading the packs reports the bought one to the purchases handler, which consumes the store's copy.
        boolean[] loaded = new boolean[1];
        // The callback sets the flag the wait below polls.
        Stickers.INSTANCE.reload(() -> loaded[0] = true);
        TestApi.runMainLooperUntil(() -> loaded[0]);
        assertTrue(Stickers.INSTANCE.getPack(7).isPurchased());
        // After the reload, BillingService holds no purchase.
        assertTrue(BillingService.getPurchases().isEmpty());
    }
}
