/*
 * Static builders for Modbus command strings, each passing its arguments straight to
 * Instruct.INSTANCE. The write overloads differ only in the value type they pass: int, boolean,
 * long, String or int array. newRecordConfig adds one lookup, taking the record config register
 * address from RequestMgr before it writes.
 */
package calremex.zallavia.com.module_local.model.entity;

import com.zallavia.local.util.Instruct;

import calremex.zallavia.com.module_local.protocol.requestManager.RequestMgr;

/**
 * The Modbus commands sent through the collector's fdbg.cgi, as hex text; built by the local
 * mode's Instruct.
 */
public class Cmd {
    private Cmd() {
    }

    public static String newReadCmd(int address, int funcode, double start, int count) {
        // The cast cuts start to an int and drops any fraction, so 12.7 becomes 12.
        return Instruct.INSTANCE.newReadCmd(address, funcode, (int) start, count, false);
    }

    public static String newWriteCmd(int address, int register, int value) {
        return Instruct.INSTANCE.newWriteCmd(address, register, value);
    }

    public static String newWriteCmd(int address, int register, boolean on) {
        return Instruct.INSTANCE.newWriteCmd(address, register, on);
    }

    public static String newWriteCmd(int address, int start, int end, long value) {
        return Instruct.INSTANCE.newWriteCmd(address, start, end, value);
    }

    public static String newWriteCmd(int address, int start, int end, int value) {
        return Instruct.INSTANCE.newWriteCmd(address, start, end, value);
    }

    public static String newWriteCmd(int address, int start, int end, String value) {
        return Instruct.INSTANCE.newWriteCmd(address, start, end, value);
    }

    public static String newWriteCmd(int address, int start, int end, int[] values) {
        return Instruct.INSTANCE.newWriteCmd(address, start, end, values);
    }

    /**
     * Asks the device to serve records of the type from start on, count at a time: the three
     * values written to the protocol's record config registers.
     */
    public static String newRecordConfig(int address, int type, int start, int count) {
        RequestPoint point = RequestMgr.getInstance().getRecordConfigPoint();
        // Without a record config point, the write targets register 0.
        int addr = point == null ? 0 : point.getAddr();
        // The end is addr + 2, so the range spans three registers to match the three values: with
        // addr 100 it runs from 100 to 102.
        return newWriteCmd(address, addr, addr + 2, new int[]{type, start, count});
    }
}
