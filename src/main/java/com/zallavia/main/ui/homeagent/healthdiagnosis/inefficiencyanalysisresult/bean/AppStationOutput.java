/*
 * Carries a station name and date with three output figures, all as Strings, so any arithmetic on
 * them needs parsing first and a null or non-numeric value must be handled by the caller.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean;

public class AppStationOutput {
    private String stationName;
    private String date;
    private String dayFullHour;
    private String allAvgFullHour;
    /**
     * Kept as text; nothing here relates it to the two full-hour fields or checks that it is
     * numeric.
     */
    private String dayDeviation;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDayFullHour() {
        return dayFullHour;
    }

    public void setDayFullHour(String dayFullHour) {
        this.dayFullHour = dayFullHour;
    }

    public String getAllAvgFullHour() {
        return allAvgFullHour;
    }

    public void setAllAvgFullHour(String allAvgFullHour) {
        this.allAvgFullHour = allAvgFullHour;
    }

    public String getDayDeviation() {
        return dayDeviation;
    }

    public void setDayDeviation(String dayDeviation) {
        this.dayDeviation = dayDeviation;
    }
}
