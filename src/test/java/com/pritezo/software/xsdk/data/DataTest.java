/*
 * Checks that Calculator.equals allows a gap of up to one millionth, bounds included, in either
 * argument order, and that MyBase64 round-trips a name.
 */
package com.pritezo.software.xsdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calculator.equals and MyBase64's cache file names, as their comments say. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    @Test
    public void floatsWithinAMillionthBoundsIncludedAreEqual() {
        assertTrue(Calculator.equals(0.1f + 0.2f, 0.3f));
        assertTrue(Calculator.equals(0f, 0.000001f));
        assertTrue(Calculator.equals(0.000001f, 0f));
        assertFalse(Calculator.equals(0f, 0.000002f));
        assertFalse(Calculator.equals(1.0001f, 1f));
    }

    @Test
    public void aNameWhoseBase64HasASlashMakesOneFileNameAndComesBack() {
        // "星际穿越" is 5pif6ZmF56m/6LaK in Base64.
        String name = MyBase64.encode("星际穿越");
        // The slash in the Base64 text comes back as "_a", so the result stays a single file name
        // and decode still restores the title.
        assertEquals("5pif6ZmF56m_a6LaK", name);
        assertEquals("星际穿越", MyBase64.decode(name));
    }
}
