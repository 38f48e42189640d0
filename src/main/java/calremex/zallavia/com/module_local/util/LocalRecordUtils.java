/*
 * Holds the record categories, each with an int code passed between screens, and the two record
 * display modes.
 */
package calremex.zallavia.com.module_local.util;

public class LocalRecordUtils {

    public enum RecordType {
        GRIDTYPE(1), ALARMTYPE(2), USERLOGERTYPE(3), POWERTYPER(4);
        private int type;

        RecordType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
    public enum RecordModeType{
        RecordNormalMode,RecordScreenMode
    }
}
