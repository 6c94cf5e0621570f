/*
 * Checks that an object stored with ActionControllerModule's setObject under a key comes back
 * unchanged from getObjectByKey, and that a key never stored answers an empty string.
 */
package com.bralabex.fendetra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {

    @Test
    public void keyValueStore() {
        JsSide js = new JsSide();
        js.call("ActionControllerModule", "setObject", "{\"token\":\"t1\"}", "user");

        assertEquals("{\"token\":\"t1\"}", js.call("ActionControllerModule", "getObjectByKey", "user"));
        assertEquals("", js.call("ActionControllerModule", "getObjectByKey", "missing"));
    }
}
