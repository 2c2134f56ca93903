/*
 * Checks that a BlockingDialog built on a live Robolectric activity keeps a message given through
 * its chained setMessage before the dialog is ever shown.
 */
package com.xh.libcommon.pack;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The blocking dialog takes its message before it is shown. */
@RunWith(RobolectricTestRunner.class)
public class BlockingDialogTest {

    @Test
    public void aMessageSetRightAfterConstructionIsKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // setMessage returns a BlockingDialog, so it chains onto the constructor, and the test
        // reads the message field directly from the same package.
        BlockingDialog dialog = new BlockingDialog(activity).setMessage("Please wait");

        assertEquals("Please wait", dialog.message);
    }
}
