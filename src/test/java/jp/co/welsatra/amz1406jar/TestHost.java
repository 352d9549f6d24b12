/*
 * Both helpers are static; waitUntil idles the main looper on each poll so that work posted back
 * to the main thread gets run while a test waits.
 */
package jp.co.welsatra.amz1406jar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: waiting for the code's background work, and reading log lines by tag. */
final class TestHost {
    private TestHost() {
    }

    /**
     * Polls every 5 ms for up to ten seconds, failing with "timed out" once the deadline passes
     * while done is still false.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Gives only the message text of each entry under the tag, without its level or throwable.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
