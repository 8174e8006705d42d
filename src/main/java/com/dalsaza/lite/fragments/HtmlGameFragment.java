package com.dalsaza.lite.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.models.PaymentType;
import com.dalsaza.lite.data.ApiApplication;
import com.dalsaza.lite.data.Purchase;
import com.dalsaza.lite.data.PurchaseListener;
import com.dalsaza.lite.data.PurchasesManager;
import com.vk.api.base.ApiConfig;
import com.vk.api.base.ApiRequest;
import com.vk.core.fragments.FragmentImpl;
import com.vk.navigation.Navigator;
import com.vk.sharing.Sharing;

import io.reactivex.disposables.CompositeDisposable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An HTML5 game: its page from the API host (app&lt;id&gt;) in a web view. The page calls the app
 * through HtmlGameFragment$JsInterface: the boxes it asks for (share, invite, request, settings,
 * order, leaderboard, close) and API methods. Their outcomes go back to the page's functions.
 */
public class HtmlGameFragment extends FragmentImpl {
    private static final String KEY_GAME = "game";
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebView webView;

    static String getLogTag() {
        return "HtmlGameFragment";
    }

    static ApiApplication getGame(HtmlGameFragment fragment) {
        return fragment.getArguments().getParcelable(KEY_GAME);
    }

    static CompositeDisposable getDisposables(HtmlGameFragment fragment) {
        return fragment.disposables;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new HtmlGameFragment$JsInterface(this), "AndroidBridge");
        webView.loadUrl(ApiConfig.getHost() + "/app" + getGame(this).id);
        return webView;
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }

    boolean isInteger(String value) {
        return parseInteger(this, value) != null;
    }

    static Integer parseInteger(HtmlGameFragment fragment, String value) {
        try {
            return value != null ? Integer.valueOf(value) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Calls the page's function with the arguments as JSON values. */
    private void callPage(String function, Object... args) {
        if (webView != null) {
            String list = new JSONArray(java.util.Arrays.asList(args)).toString();
            webView.loadUrl("javascript:" + function + "(" + list.substring(1, list.length() - 1) + ")");
        }
    }

    static void sendCallbackResult(HtmlGameFragment fragment, String callbackId, String result) {
        fragment.callPage("apiCallback", Integer.valueOf(callbackId), result);
    }

    static void sendRequestBoxResult(HtmlGameFragment fragment, String result) {
        fragment.callPage("onRequestResult", result);
    }

    /** The share sheet with the message and the attachments' ids; target is where the page meant it to go. */
    static void showShareBox(HtmlGameFragment fragment, String target, String message, String attachments) {
        Sharing.from(fragment.getActivity()).showText((message + " " + attachments).trim(), false);
    }

    /** The share sheet with the game's link. */
    static void showInviteBox(HtmlGameFragment fragment) {
        Sharing.from(fragment.getActivity()).showText(ApiConfig.getHost() + "/app" + getGame(fragment).id, true);
    }

    /** Sends the game's request to the user (apps.sendRequest); the page hears success or fail. */
    static void showRequestBox(HtmlGameFragment fragment, String message, int userId, String requestKey) {
        SendRequest request = new SendRequest(getGame(fragment).id, userId, message, requestKey);
        fragment.disposables.add(request.toObservable().subscribe(id -> sendRequestBoxResult(fragment, "success"), e -> sendRequestBoxResult(fragment, "fail")));
    }

    /** Asks the user to grant the access the mask names; the page hears the mask, or the refusal. */
    static void showSettingsBox(HtmlGameFragment fragment, String mask) {
        new AlertDialog.Builder(fragment.getActivity())
                .setMessage(R.string.game_settings_ask)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> fragment.callPage("onSettingsChanged", Integer.valueOf(mask)))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> fragment.callPage("onSettingsCancel"))
                .show();
    }

    /** Buys the item through the app's purchase flow; the page hears onOrderSuccess or onOrderFail. */
    static void showOrderBox(HtmlGameFragment fragment, String type, int votes, int offerId, boolean inVotes, String item) {
        new PurchasesManager<GameItem>(fragment.getActivity()).purchase(new GameItem(getGame(fragment).id, item), new OrderListener(fragment));
    }

    static void showLeaderboardBox(HtmlGameFragment fragment, ApiApplication game, int userResult) {
        new LeaderboardFragment.Opener(game.id).open(fragment.getActivity());
    }

    static void closeGame(HtmlGameFragment fragment) {
        fragment.getActivity().finish();
    }

    /** Opens the game. */
    public static class Opener extends Navigator {
        public Opener(ApiApplication game) {
            super(HtmlGameFragment.class);
            args.putParcelable(KEY_GAME, game);
        }
    }

    /** A game's item sold through the store: its key is the game's id and the item's name. */
    static class GameItem implements Purchase.Purchasable {
        final String item;
        private final String key;

        GameItem(int gameId, String item) {
            this.item = item;
            this.key = "game" + gameId + "_" + item;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public boolean isPurchased() {
            return false;
        }

        @Override
        public PaymentType getPaymentType() {
            return PaymentType.Inapp;
        }
    }

    static class OrderListener implements PurchaseListener<GameItem> {
        private final HtmlGameFragment fragment;

        OrderListener(HtmlGameFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(GameItem item) {
            fragment.callPage("onOrderSuccess", item.item);
        }

        @Override
        public void onError(GameItem item) {
            fragment.callPage("onOrderFail", item.item);
        }
    }

    /** apps.sendRequest: a game's request to a user; answers the request's id. */
    static class SendRequest extends ApiRequest<Integer> {
        SendRequest(int appId, int userId, String text, String key) {
            super("apps.sendRequest");
            param("app_id", appId);
            param("user_id", userId);
            param("text", text != null ? text : "");
            if (key != null) {
                param("key", key);
            }
        }

        @Override
        public Integer parse(JSONObject r) throws Exception {
            return r.getInt("response");
        }
    }
}
