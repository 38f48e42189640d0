/*
 * Checks FuncodeUtil.getFuncodes. Under module 301, code 3 maps to the group {3, 6, 0x10} and code
 * 7 to ERROR_CODE alone. Under module 1, a code comes back unchanged.
 */
package com.zallavia.local.util.protocol;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class FuncodeUtilTest {

    @Test
    public void module301GroupsReadAndWriteCodes() {
        assertArrayEquals(new Integer[] {3, 6, 0x10}, FuncodeUtil.INSTANCE.getFuncodes(3, 301));
        assertArrayEquals(new Integer[] {FuncodeUtil.INSTANCE.getERROR_CODE()}, FuncodeUtil.INSTANCE.getFuncodes(7, 301));
        assertArrayEquals(new Integer[] {7}, FuncodeUtil.INSTANCE.getFuncodes(7, 1));
    }
}
