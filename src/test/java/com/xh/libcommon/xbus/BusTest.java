/*
 * Tests the event bus. It covers delivery by parameter type or subtype, a single delivery despite
 * double registration, no delivery after unregistering, replay of a sticky event on registration,
 * and main-thread delivery of default-mode events posted from another thread.
 */
package com.xh.libcommon.xbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xh.libcommon.xbus.annotation.BusReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusTest {

    public static class Receiver {
        final List<Object> got = new ArrayList<>();
        Thread thread;

        /**
         * Uses the default Main mode and records its thread for the main-thread test.
         */
        @BusReceiver
        public void onNumber(Number n) {
            got.add(n);
            thread = Thread.currentThread();
        }

        @BusReceiver(mode = Bus.EventMode.Sender)
        public void onText(String s) {
            got.add(s);
        }
    }

    @Test
    public void deliversByTypeAndSupertypeOnlyWhileRegistered() {
        Bus bus = new Bus();
        Receiver r = new Receiver();
        bus.register(r);
        // The second register must be ignored, or 5 would arrive twice.
        bus.register(r);
        bus.post(5);
        bus.post("a");
        // A plain Object matches neither Number nor String, so nothing is added.
        bus.post(new Object());
        assertEquals(List.of(5, "a"), r.got);
        bus.unregister(r);
        bus.unregister(new Receiver());
        bus.post(6);
        assertEquals(List.of(5, "a"), r.got);
    }

    @Test
    public void stickyEventReachesLaterReceiver() {
        Bus bus = new Bus();
        // It is posted before any receiver exists and is not sticky, so it is never delivered.
        bus.post("lost");
        bus.postSticky(7L);
        Receiver r = new Receiver();
        bus.register(r);
        assertEquals(List.of(7L), r.got);
    }

    @Test
    public void mainModeRunsOnMainThreadWhenPostedElsewhere() throws Exception {
        Bus bus = new Bus();
        Receiver r = new Receiver();
        bus.register(r);
        Thread sender = new Thread(() -> bus.post(1));
        sender.start();
        sender.join();
        // Runs the Handler post that the worker's bus.post queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), r.got);
        assertSame(Looper.getMainLooper().getThread(), r.thread);
    }
}
