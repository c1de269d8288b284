/*
 * Checks zzf.zza in two forms: from key and value arrays it pairs items by position into a map,
 * and from varargs it builds a set; both throw UnsupportedOperationException on change, and arrays
 * of unequal length throw IllegalArgumentException.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class ZzfTest {

    @Test
    public void smallMapsAndSetsHoldTheirItemsAndCannotChange() {
        Map<String, Integer> map = zzf.zza(new String[] {"a", "b", "c"}, new Integer[] {1, 2, 3});
        assertEquals(3, map.size());
        assertEquals(Integer.valueOf(2), map.get("b"));
        Set<String> set = zzf.zza("w", "x", "y", "z");
        assertEquals(new HashSet<>(Arrays.asList("w", "x", "y", "z")), set);
        assertThrows(UnsupportedOperationException.class, () -> map.put("d", 4));
        assertThrows(UnsupportedOperationException.class, () -> set.add("v"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void keysAndValuesOfUnequalLengthThrow() {
        zzf.zza(new String[] {"a", "b"}, new Integer[] {1});
    }
}
