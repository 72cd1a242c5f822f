/*
 * Checks, on one application context, that the first call of d.始 for "key" gives null, that a
 * second gives a value starting with "key-", and that a third gives that same value again.
 */
package com.vivo.unionsdk.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class dTest {

    @Test
    public void tokenIsAskedForWhenMissingThenTheStoredOneIsReturned() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(d.始(context, "key"));
        String token = d.始(context, "key");
        assertTrue(token, token.startsWith("key-"));
        assertEquals(token, d.始(context, "key"));
    }
}
