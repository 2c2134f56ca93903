/*
 * Checks that FloatingView snaps to the right screen edge when the touch point lies in the right
 * half of the screen.
 */
package com.xh.libcommon.pack;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The floating view, given the activity's window manager. */
@RunWith(RobolectricTestRunner.class)
public class FloatingViewTest {

    @Test
    public void anchoringOnTheRightHalfPutsTheViewAtTheRightEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingView view = new FloatingView(activity);
        view.windowManager = activity.getWindowManager();
        view.addToWindow();
        view.viewWidth = 40;
        // Worked example: with screen width W the touch is at W minus 10, inside the right half,
        // so the expected x is W minus the 40-pixel view width.
        view.downRawX = view.screenWidth - 10;

        view.updatePosition(true);

        assertEquals(view.screenWidth - 40, view.layoutParams.x);
    }
}
