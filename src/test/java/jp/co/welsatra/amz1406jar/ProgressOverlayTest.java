/*
 * Checks the progress overlay of the Utility singleton. Init is expected to add a FrameLayout as
 * the last child of the activity's content view. Init(0) puts a horizontal bar at index 0 that
 * takes max, progress and secondary progress and can be hidden. Init(2) adds an indeterminate
 * spinner at index 1 of the same overlay.
 */
package jp.co.welsatra.amz1406jar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unity.amz1406.Utility;

@RunWith(RobolectricTestRunner.class)
public class ProgressOverlayTest {
    @Test
    public void horizontalBarTakesValuesAndSpinnerIgnoresThem() {
        amz1406Activity activity = Robolectric.setupActivity(amz1406Activity.class);
        Utility utility = Utility.getInstance();
        assertEquals(2, Utility.getChecker());

        utility.Init(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout overlay = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        ProgressBar bar = (ProgressBar) overlay.getChildAt(0);
        assertFalse(bar.isIndeterminate());
        utility.setProgressMax(200);
        utility.setProgress(50);
        utility.setSecondaryProgress(80);
        assertEquals(200, bar.getMax());
        assertEquals(50, bar.getProgress());
        assertEquals(80, bar.getSecondaryProgress());
        utility.hideProgressBar();
        // Hiding uses GONE, so the bar also gives up its space.
        assertEquals(View.GONE, bar.getVisibility());
        utility.showProgressBar();
        assertEquals(View.VISIBLE, bar.getVisibility());

        utility.Init(2);
        ProgressBar spinner = (ProgressBar) overlay.getChildAt(1);
        assertTrue(spinner.isIndeterminate());
        utility.setProgress(30);
        // setProgress after Init(2) leaves the spinner at 0 and the bar at its earlier 50, so the
        // value goes to neither.
        assertEquals(0, spinner.getProgress());
        assertEquals(50, bar.getProgress());
    }
}
