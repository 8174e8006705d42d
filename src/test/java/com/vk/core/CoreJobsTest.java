/*
 * Robolectric tests for keyboard inset events, the shared executors, idle-time tasks, and alert
 * button bars that stack when narrow. Before each test the app context holder is pointed at the
 * Robolectric application, so singletons that read it find a context. The idle-task and button-bar
 * checks drive the main looper and measurement themselves instead of waiting on real time.
 */
package com.vk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vk.core.c.VkExecutors;
import com.vk.core.c.WorkerThread;
import com.vk.core.dialogs.alert.ButtonBarLayout;
import com.vk.core.util.AppContextHolder;
import com.vk.core.vc.KeyboardController;
import com.vk.i.IdleTaskHandler2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    @Before
    public void setUp() {
        // The singletons under test read AppContextHolder.context, so it has to be set before any
        // of them is touched.
        AppContextHolder.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void keyboardInsetsGiveShownAndHiddenEventsAndTheHeightIsKept() {
        List<String> events = new ArrayList<>();
        KeyboardController.KeyboardObserver observer = new KeyboardController.KeyboardObserver() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                events.add("shown " + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden() {
                events.add("hidden");
            }
        };
        KeyboardController.INSTANCE.addObserver(observer);
        // A bottom inset of 700 reports shown with that height, and a bottom inset of 20 counts as
        // hidden.
        KeyboardController.INSTANCE.onInsetsChanged(new Rect(0, 0, 0, 700));
        KeyboardController.INSTANCE.onInsetsChanged(new Rect(0, 0, 0, 20));
        // The observer is removed before asserting, so insets changed by later tests never reach
        // this list.
        KeyboardController.INSTANCE.removeObserver(observer);
        assertEquals(List.of("shown 700", "hidden"), events);
        // The height from the last shown event is still returned after the keyboard is hidden.
        assertEquals(700, KeyboardController.INSTANCE.getKeyboardHeight(null));
    }

    @Test
    public void executorsRunOnTheirOwnThreadsAndIdleTasksWaitForTheMainThread() throws Exception {
        // blockingFirst waits for the callable that ran on the network scheduler; the thread name
        // it returns must differ from the test thread's.
        String thread = Observable.fromCallable(() -> Thread.currentThread().getName())
                .subscribeOn(VkExecutors.networkScheduler).blockingFirst();
        assertFalse(thread, thread.equals(Thread.currentThread().getName()));

        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<Looper> looper = new AtomicReference<>();
        WorkerThread worker = VkExecutors.looperThread;
        // The task runs on the worker thread, so a latch with a 5 s bound hands its result back to
        // the test.
        worker.post(() -> {
            looper.set(Looper.myLooper());
            latch.countDown();
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals(worker.getLooper(), looper.get());

        boolean[] ran = {false};
        // Posting does not run the task at once; it runs only when the main looper is idled.
        IdleTaskHandler2.INSTANCE.post(() -> ran[0] = true);
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }

    @Test
    public void alertButtonsStackWhenTooWide() {
        ButtonBarLayout bar = new ButtonBarLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        Button positive = new Button(bar.getContext());
        positive.setText("A very long confirmation label");
        Button negative = new Button(bar.getContext());
        negative.setId(android.R.id.button2);
        negative.setText("Another long cancellation label");
        bar.addView(positive, new LinearLayout.LayoutParams(100, -2));
        bar.addView(negative, new LinearLayout.LayoutParams(100, -2));

        // At 2000 px both 100 px buttons fit side by side. At 120 px the two of them (200 px) do
        // not, so the bar switches to vertical.
        bar.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(LinearLayout.HORIZONTAL, bar.getOrientation());
        bar.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(LinearLayout.VERTICAL, bar.getOrientation());
    }
}
