/*
 * Derives a numeric password from a key and a string by folding the characters into a 32-bit
 * unsigned hash, reducing it modulo 1000000 and padding short results with leading 3s.
 */
package calremex.zallavia.com.module_local.util;

import com.blankj.utilcode.util.StringUtils;

public class PasswordUtils {

    public static long createPassword(int nKey, String szPassword) {
        long nRet = 0, nValue = 0;

        // A null, blank or "-" input skips hashing and returns 333.
        if (StringUtils.isTrimEmpty(szPassword) || szPassword.equals("-"))
            return 333;
        int jloop = szPassword.length();

        // Characters are consumed from last to first, and after each step toUnsigned keeps only
        // the low 32 bits.
        while (jloop-- != 0) {
            nRet = nKey * nRet + szPassword.charAt(jloop);
            nRet = toUnsigned(nRet);
        }
        nRet = toUnsigned(nRet % 1000000);
        nValue = nRet;
        // Results below 100000 get leading 3s to make six digits, e.g. 42 becomes 333342; values
        // of 100000 or more are kept as they are.
        if (nValue < 10)
            nValue += 333330;
        else if (nValue < 100)
            nValue += 333300;
        else if (nValue < 1000)
            nValue += 333000;
        else if (nValue < 10000)
            nValue += 330000;
        else if (nValue < 100000)
            nValue += 300000;
        nRet = nValue;
        nRet = toUnsigned(nRet);
        return nRet;
    }


    /**
     * Round-trips the value through four little-endian bytes, so the result equals iVal &
     * 0xFFFFFFFFL.
     */
    private static long toUnsigned(long iVal) {
        long ret = 0;
        byte[] uVal = toBytes(iVal);
        ret = readDword(uVal, 0);
        return ret;
    }

    private static byte[] toBytes(long iVal) {
        byte[] buf = new byte[4];
        for (int i = 0; i < buf.length; i++) {
            int offset = i * 8;
            buf[i] = (byte) (iVal >> offset);
        }
        return buf;
    }

    private static long readDword(byte[] bUData, int offset) {
        int ret = 0;
        ret |= bUData[offset] & 0xFF;
        ret |= ((bUData[offset + 1] & 0xFF) << 8);
        ret |= ((bUData[offset + 2] & 0xFF) << 16);
        ret |= ((bUData[offset + 3] & 0xFF) << 24);

        return ret & 0xffffffffL;
    }

}
