// Stand-in for CalendarView (com.haibin.calendarview): date arithmetic (stubs/, not the real library).
package com.haibin.calendarview;

/**
 * Only getMonthDaysCount is here; February has 28 days in 1900 and 29 in 2000.
 */
public final class CalendarUtil {
    private CalendarUtil() {
    }

    /** Days in the month, month 1-12; February follows the leap-year rule. */
    public static int getMonthDaysCount(int year, int month) {
        switch (month) {
            case 2:
                boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
                return leap ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }
}
