/*
 * Holds one page of collectors returned by HttpModel.listLogger, plus a count across all pages.
 * That count can exceed the size of result when pageSize limits the page.
 */
package calremex.zallavia.com.module_main.model.entity.device;

import java.util.List;

/**
 * One page of the collector list and how many there are.
 */
public class LoggerListInfo {
    private int total;
    private List<calremex.zallavia.com.module_main.model.entity.ListLogger> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<calremex.zallavia.com.module_main.model.entity.ListLogger> getResult() {
        return result;
    }

    public void setResult(List<calremex.zallavia.com.module_main.model.entity.ListLogger> result) {
        this.result = result;
    }
}
