/*
 * Alarm summary: an overall total, one count per level code, and a nested set of increase counts.
 * All numbers are boxed Integers that stay null until set, and nothing here checks that the level
 * counts add up to total.
 */
package com.zallavia.main.ui.homeagent.main.bean;

import java.util.List;

public class AlarmInfo {
    private Integer total;
    /**
     * Entries keep the order and codes they were given; nothing here sorts or deduplicates them.
     */
    private List<Level> levels;
    private Increased increased;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<Level> getLevels() {
        return levels;
    }

    public void setLevels(List<Level> levels) {
        this.levels = levels;
    }

    public Increased getIncreased() {
        return increased;
    }

    public void setIncreased(Increased increased) {
        this.increased = increased;
    }

    /**
     * One level entry pairing a level code with its alarm count.
     */
    public static class Level {
        private Integer code;
        private Integer count;

        public Integer getCode() {
            return code;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }
    }

    /**
     * Three counts named today, that and last; as Integers each may be null.
     */
    public static class Increased {
        private Integer today;
        private Integer that;
        private Integer last;

        public Integer getToday() {
            return today;
        }

        public void setToday(Integer today) {
            this.today = today;
        }

        public Integer getThat() {
            return that;
        }

        public void setThat(Integer that) {
            this.that = that;
        }

        public Integer getLast() {
            return last;
        }

        public void setLast(Integer last) {
            this.last = last;
        }
    }
}
