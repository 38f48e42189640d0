/*
 * Converts IPv4 addresses between four octets, a packed 32-bit number and a dotted string, with
 * ip2LongString and longStr2Desc round-tripping through a decimal string built with BigInteger.
 */
package calremex.zallavia.com.module_local.util;

import java.math.BigInteger;

public class DataFormatUtils {

    /**
     * Each octet is shifted down and masked with 255, e.g. 3232235777 gives {192,168,1,1}; bits
     * above the low 32 are ignored.
     */
    public static int[] longToIp(long ipLong) {
        int[] ip = new int[4];
        long y = 255;
        ip[0] = (int) (ipLong >> 24 & y);
        ip[1] = (int) (ipLong >> 16 & y);
        ip[2] = (int) (ipLong >> 8 & y);
        ip[3] = (int) (ipLong & y);
        return ip;
    }

    /**
     * Octet i is shifted left by 8*(3-i) and summed, so {192,168,1,1} gives "3232235777".
     */
    public static String ip2LongString(int[] ip) {
        BigInteger ret = new BigInteger("0");
        for (int i = 0; i < ip.length; ++i) {
            BigInteger temp = new BigInteger(String.valueOf(ip[i]));
            temp = temp.shiftLeft(8 * (3 - i));
            ret = ret.add(temp);
        }
        return ret.toString();
    }

    public static String longStr2Desc(String longStr) {

        BigInteger bigInteger = new BigInteger(longStr);
        // 每一段：右移到最低字节后与255做与运算
        String ipstr = "";   //ipStr，保存为ip地址字符串
        ipstr += bigInteger.shiftRight(24).and(new BigInteger("255")).toString() + ".";
        ipstr += bigInteger.shiftRight(16).and(new BigInteger("255")).toString() + ".";
        ipstr += bigInteger.shiftRight(8).and(new BigInteger("255")).toString() + ".";
        ipstr += bigInteger.and(new BigInteger("255")).toString();

        return ipstr;
    }
}
