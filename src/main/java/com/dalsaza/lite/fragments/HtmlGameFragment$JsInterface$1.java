/*
 * Runs a game method that a page's script asked for by name, with the arguments passed as a query
 * string. The query is parsed into a map through the interface's parseQuery, and the method name
 * is resolved to an index. The matching HtmlGameFragment action is then called with values taken
 * from the map, and defaults fill in missing keys. An unrecognized name ends in a toast that
 * quotes it.
 */
package com.dalsaza.lite.fragments;

import com.vk.core.util.ToastUtils;
import com.dalsaza.lite.utils.L;

import java.util.HashMap;

class HtmlGameFragment$JsInterface$1 implements Runnable {
    final String methodName;
    final HtmlGameFragment$JsInterface jsInterface;
    final String query;

    HtmlGameFragment$JsInterface$1(HtmlGameFragment$JsInterface jsInterface, String str, String str2) {
        this.jsInterface = jsInterface;
        this.methodName = str;
        this.query = str2;
    }

    @Override
    public void run() {
        // Stays -1 when the name matches no case, which sends control to the default branch of the
        // second switch.
        int methodIndex = -1;
        L.debug(HtmlGameFragment.getLogTag(), "methodName = " + this.methodName + ", query = " + this.query);
        HashMap<String, String> params = HtmlGameFragment$JsInterface.parseQuery(this.jsInterface, this.query);
        // Map the JS method name to a handler index
        switch (this.methodName) {
            case "close":
                methodIndex = 6;
                break;
            case "onGameInstalled":
                methodIndex = 7;
                break;
            case "showInviteBox":
                methodIndex = 1;
                break;
            case "showLeaderboardBox":
                methodIndex = 5;
                break;
            case "showOrderBox":
                methodIndex = 4;
                break;
            case "showRequestBox":
                methodIndex = 2;
                break;
            case "showSettingsBox":
                methodIndex = 3;
                break;
            case "showShareBox":
                methodIndex = 0;
                break;
        }
        // Each handled case returns right after its call, so no branch falls through into the
        // next.
        switch (methodIndex) {
            case 0:
                String target = (String) params.get("target");
                String message = (String) params.get("message");
                String attachments = (String) params.get("attachments");
                // A missing or empty target falls back to "wall", and a missing message or
                // attachments becomes an empty string, so showShareBox never receives null for
                // these three.
                if (target == null || target.isEmpty()) {
                    target = "wall";
                }
                if (message == null) {
                    message = "";
                }
                if (attachments == null) {
                    attachments = "";
                }
                HtmlGameFragment.showShareBox(this.jsInterface.fragment, target, message, attachments);
                return;
            case 1:
                HtmlGameFragment.showInviteBox(this.jsInterface.fragment);
                return;
            case 2:
                // A uid that parseInteger cannot turn into an Integer yields null. In that case no
                // request box is shown, and the page is sent "fail" through sendRequestBoxResult.
                Integer userId = HtmlGameFragment.parseInteger(this.jsInterface.fragment, (String) params.get("uid"));
                if (userId != null) {
                    HtmlGameFragment.showRequestBox(this.jsInterface.fragment, (String) params.get("message"), userId.intValue(), (String) params.get("requestKey"));
                    return;
                } else {
                    HtmlGameFragment.sendRequestBoxResult(this.jsInterface.fragment, "fail");
                    return;
                }
            case 3:
                String mask = (String) params.get("mask");
                // The mask is passed on as a string only after isInteger accepts it; otherwise the
                // user sees a toast quoting the rejected value.
                if (this.jsInterface.fragment.isInteger(mask)) {
                    HtmlGameFragment.showSettingsBox(this.jsInterface.fragment, mask);
                    return;
                }
                ToastUtils.show("Unexpected format of mask. Mask should be integer: " + mask);
                return;
            case 4:
                String item = (String) params.get("item");
                String type = (String) params.get("type");
                // A votes or offer_id value that is absent or unparseable is passed to
                // showOrderBox as 0.
                Integer votesCount = HtmlGameFragment.parseInteger(this.jsInterface.fragment, (String) params.get("votes"));
                Integer offerId = HtmlGameFragment.parseInteger(this.jsInterface.fragment, (String) params.get("offer_id"));
                // Payment is in votes only when currency is exactly "1"; any other value, or a
                // missing key, gives false.
                boolean isPaymentInVotes = "1".equals((String) params.get("currency"));
                HtmlGameFragment.showOrderBox(this.jsInterface.fragment, type, votesCount != null ? votesCount.intValue() : 0, offerId != null ? offerId.intValue() : 0, isPaymentInVotes, item);
                return;
            case 5:
                // A missing or unparseable user_result still opens the leaderboard, with result 0,
                // after a toast asks the page to pass it.
                Integer userResult = HtmlGameFragment.parseInteger(this.jsInterface.fragment, (String) params.get("user_result"));
                if (userResult == null) {
                    userResult = Integer.valueOf(0);
                    ToastUtils.show("Please, pass 'user_result' to showLeaderboardBox");
                }
                HtmlGameFragment.showLeaderboardBox(this.jsInterface.fragment, HtmlGameFragment.getGame(this.jsInterface.fragment), userResult.intValue());
                return;
            case 6:
                HtmlGameFragment.closeGame(this.jsInterface.fragment);
                return;
            case 7:
                // onGameInstalled is recognized but does nothing, which keeps it out of the
                // unknown-method toast.
                return;
            default:
                ToastUtils.show("Unknown method passed to callMethod: " + this.methodName);
                return;
        }
    }
}
