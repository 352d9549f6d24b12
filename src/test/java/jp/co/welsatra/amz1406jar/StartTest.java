package jp.co.welsatra.amz1406jar;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void applicationAndActivityStartFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof amz1406Application);
        amz1406Activity activity = Robolectric.setupActivity(amz1406Activity.class);
        assertSame(activity, amz1406Activity.GetInstance());
    }
}
