/*
 * Exercises the per-activity dialog stack kept by DialogStackManager, using two PlainDialog
 * instances on one Robolectric activity. Each test pushes both dialogs through showBoth. It then
 * checks the stack contents, which dialog is showing and what peekDialog returns after a repeated
 * show, a top dismissal, a targeted dismissal, dismissAll or dismissCurrent. setUp clears
 * App.instance before each test. The last test shows that a show started off the main thread
 * reaches the stack only once the main looper runs.
 */
package com.xh.libcommon.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The dialog stack: one dialog shows at a time, closing the top one brings back the one below. */
@RunWith(RobolectricTestRunner.class)
public class DialogStackManagerTest {

    /** A dialog with a framework layout, so that it really shows. */
    static class PlainDialog extends BaseGameDialog {
        PlainDialog(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initViews() {
        }

        @Override
        public void initData() {
        }
    }

    private Activity activity;
    private PlainDialog first;
    private PlainDialog second;

    @Before
    public void setUp() {
        // Clears the shared App singleton so state set by an earlier test does not carry over into
        // this one.
        App.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        first = new PlainDialog(activity);
        second = new PlainDialog(activity);
    }

    private void showBoth() {
        DialogStackManager.showDialog(activity, first);
        DialogStackManager.showDialog(activity, second);
    }

    @Test
    public void showingPushesOnceAndHidesTheDialogBelow() {
        showBoth();
        // Showing the dialog that is already on top a second time must not push it again, so the
        // stack stays first then second.
        DialogStackManager.showDialog(activity, second);
        assertEquals(List.of(first, second), DialogStackManager.getStack(activity));
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertSame(second, DialogStackManager.peekDialog(activity));
    }

    @Test
    public void dismissingTheTopShowsTheOneBelowAgain() {
        showBoth();
        DialogStackManager.dismissTopDialog(activity);
        assertFalse(second.isShowing());
        assertTrue(first.isShowing());
        assertEquals(List.of(first), DialogStackManager.getStack(activity));
    }

    @Test
    public void dismissingOneDialogLeavesTheOthers() {
        showBoth();
        DialogStackManager.dismissDialog(activity, first);
        assertEquals(List.of(second), DialogStackManager.getStack(activity));
        assertTrue(second.isShowing());
    }

    @Test
    public void dismissAllClosesEveryDialogAndDropsTheStack() {
        showBoth();
        DialogStackManager.dismissAll(activity);
        assertFalse(second.isShowing());
        assertNull(DialogStackManager.getStack(activity));
    }

    @Test
    public void dismissCurrentClosesTheTopAndEmptiesTheStack() {
        showBoth();
        // Unlike dismissTopDialog, which shows the one below, dismissCurrent leaves neither dialog
        // showing and nothing to peek.
        DialogStackManager.dismissCurrent(activity);
        assertFalse(second.isShowing());
        assertFalse(first.isShowing());
        assertNull(DialogStackManager.peekDialog(activity));
    }

    @Test
    public void showInActivityFromAWorkerPushesOnTheMainThread() throws Exception {
        App.getInstance().setActivity(activity);
        Thread worker = new Thread(first::showInActivity);
        worker.start();
        worker.join();
        // Right after the worker finishes, nothing is on the stack yet, so showInActivity must
        // post the push to the main thread. Idling the main looper then runs it.
        assertNull(DialogStackManager.peekDialog(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, DialogStackManager.peekDialog(activity));
        assertTrue(first.isShowing());
    }
}
