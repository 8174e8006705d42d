package billingstub;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the device's app-store billing service (a host program the app talks to; not
 * rebuilt). Every purchase it is asked for comes back unpaid: the buy screen's answer is
 * RESULT_CANCELED with no purchase data, so nothing is bought through it. Only a test's own call
 * to {@link #setPaidAnswer} makes the next answer a paid one (RESULT_OK with the purchase data),
 * which it then holds as owned until the app consumes it.
 */
public final class BillingService {
    /** The extra of the buy screen's answer that holds the purchase (JSON: orderId, productId). */
    public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    /** Receives the buy screen's answer, as an activity's onActivityResult would. */
    public interface ResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static String paidOrder;
    private static final Set<String> owned = new LinkedHashSet<>();

    private BillingService() {
    }

    /** For tests only: the next purchase is answered as paid, under this order id. */
    public static synchronized void setPaidAnswer(String orderId) {
        paidOrder = orderId;
    }

    /** The stand-in's store is always reachable. */
    public static boolean isBillingSupported(Activity activity) {
        return activity != null;
    }

    /** Asks to buy sku; the answer arrives on the main thread. */
    public static synchronized void buy(Activity activity, String sku, int requestCode, ResultListener listener) {
        String order = paidOrder;
        paidOrder = null;
        Intent data = new Intent();
        if (order != null) {
            owned.add(sku);
            data.putExtra(PURCHASE_DATA, "{\"orderId\":\"" + order + "\",\"productId\":\"" + sku + "\"}");
        }
        int result = order != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        new Handler(Looper.getMainLooper()).post(() -> listener.onActivityResult(requestCode, result, data));
    }

    /** The skus bought through the store and not consumed yet. */
    public static synchronized Set<String> getPurchases() {
        return new LinkedHashSet<>(owned);
    }

    public static synchronized void consume(String sku) {
        owned.remove(sku);
    }
}
