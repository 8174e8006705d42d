package ru.pelraro.libverify.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apistub.ApiServer;
import com.dalsaza.lite.api.TestApi;
import com.vk.c.a.LogReceiverImpl;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ru.pelraro.libverify.R;

/** A phone check through the verification library's API, its server answered by the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCheckTest {
    @Test
    public void checkGivesResultAndEventsOnWorkers() throws Exception {
        ApiServer server = TestApi.start();
        VerificationApiImpl api = new VerificationApiImpl(RuntimeEnvironment.getApplication(), new LogReceiverImpl());
        List<String> events = new CopyOnWriteArrayList<>();
        api.addListener(event -> events.add(event + " " + Thread.currentThread().getName()));
        AtomicReference<VerificationApi$PhoneCheckResult> result = new AtomicReference<>();

        api.checkPhone("+7 (912) 345-67-89", result::set);
        TestApi.runMainLooperUntil(() -> result.get() != null);
        assertEquals("+79123456789", result.get().e164);
        assertTrue(events.get(0), events.get(0).startsWith("PhoneChecker_New_Check_Started libverify_background_worker"));

        // The finished check was cleared, so the same number is checked again; no server now.
        server.stop();
        result.set(null);
        api.checkPhone("+7 (912) 345-67-89", result::set);
        TestApi.runMainLooperUntil(() -> result.get() != null);
        assertEquals(VerificationApi$FailReason.NETWORK_ERROR, result.get().reason);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error_description), result.get().reason.description);
    }
}
