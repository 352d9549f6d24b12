/*
 * Checks how the activity keeps the link it was started or resumed with. The query parameters of a
 * vevscheme link must be readable, and a newer link received through onNewIntent replaces the
 * whole set. deleteURLSchemeData clears the link even across a later resume, and a link of another
 * scheme gives nothing.
 */
package jp.co.welsatra.amz1406jar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UrlSchemeTest {
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void linkIsReadReplacedByANewerOneAndDeleted() {
        ActivityController<amz1406Activity> controller =
                Robolectric.buildActivity(amz1406Activity.class, link("vevscheme://open?id=42&k=v")).setup();
        amz1406Activity activity = controller.get();
        assertTrue(activity.existURLSchemeData());
        assertEquals("42", activity.getURLSchemeParam("id"));
        assertEquals("v", activity.getURLSchemeParam("k"));

        // The activity is paused before the new intent, as Android delivers onNewIntent to a
        // paused activity; k vanishes because the new link lacks it.
        controller.pause().newIntent(link("vevscheme://open?id=43")).resume();
        assertEquals("43", activity.getURLSchemeParam("id"));
        assertNull(activity.getURLSchemeParam("k"));

        activity.deleteURLSchemeData();
        assertFalse(activity.existURLSchemeData());
        assertNull(activity.getURLSchemeParam("id"));
        // A pause and resume without a new intent must not bring the deleted link back.
        controller.pause().resume();
        assertFalse(activity.existURLSchemeData());
    }

    @Test
    public void linkOfAnotherSchemeGivesNothing() {
        amz1406Activity activity = Robolectric.buildActivity(amz1406Activity.class,
                link("https://example.com/open?id=42")).setup().get();
        assertFalse(activity.existURLSchemeData());
        assertNull(activity.getURLSchemeParam("id"));
    }
}
