/*
 * Decodes fdbg.cgi's hex reply into a byte frame on every call. From that frame it reports whether
 * the reply is good, what its function code is and which bytes are its payload. frame() turns
 * unparsable hex into an empty array, so each method returns false, 0 or an empty array instead of
 * throwing.
 */
package calremex.zallavia.com.module_local.model.entity;

import com.zallavia.local.util.ByteUtils;
import com.zallavia.local.util.Crc16Utils;

/**
 * fdbg.cgi's reply: data is the device's Modbus RTU answer as hex text ("error" when the device
 * did not answer).
 */
public class ModbusResponse {
    private String data;

    public String getData() {
        return data == null ? "" : data;
    }

    public void setData(String data) {
        this.data = data;
    }

    private byte[] frame() {
        try {
            return ByteUtils.INSTANCE.hexStringToBytes(getData());
        } catch (NumberFormatException e) {
            return new byte[0];
        }
    }

    /**
     * An answer with a good CRC that is not an exception reply.
     */
    public boolean isSuccess() {
        byte[] frame = frame();
        // The length test comes first: a frame shorter than 5 bytes (address, function, one data
        // byte, two CRC bytes) is refused before its CRC or function byte is read. A set high bit
        // in the function byte marks an exception reply, such as 0x83 for function 3.
        return frame.length >= 5 && Crc16Utils.INSTANCE.checkCrc16(getData()) && (frame[1] & 0x80) == 0;
    }

    /**
     * The answer's function code.
     */
    public int getFc() {
        byte[] frame = frame();
        // Masked with 0xFF so an exception code such as 0x83 reads as 131, not as a negative byte.
        return frame.length > 1 ? frame[1] & 0xFF : 0;
    }

    /**
     * The answer's data: after the byte count for a read (function 1 to 4), else between the
     * function code and the CRC.
     */
    public byte[] getBytesDat() {
        byte[] frame = frame();
        if (frame.length < 5) {
            return new byte[0];
        }
        int fc = frame[1] & 0xFF;
        int start = fc >= 1 && fc <= 4 ? 3 : 2;
        // For reads, the byte count in frame[2] bounds the copy, clipped to stop before the CRC.
        // Example: 01 03 04 00 0A 00 14 plus two CRC bytes gives start 3 and end min(7, 7) = 7, so
        // four data bytes are copied.
        int end = fc >= 1 && fc <= 4 ? Math.min(3 + (frame[2] & 0xFF), frame.length - 2) : frame.length - 2;
        byte[] bytes = new byte[Math.max(0, end - start)];
        System.arraycopy(frame, start, bytes, 0, bytes.length);
        return bytes;
    }
}
