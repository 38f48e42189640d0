package calremex.zallavia.com.module_local.model.entity;

import com.blankj.utilcode.util.StringUtils;

import org.xml.sax.Attributes;

/**
 * A group of the protocol file (GROUP element): its key, the name shown as a tab, and its place.
 */
public class YGroup {
    private String key;
    private String name;
    private int sort;

    public YGroup(Attributes attributes) {
        this.key = attributes.getValue("key");
        this.name = attributes.getValue("name");
        String sort = attributes.getValue("sort");
        // Like the points, a group without a sort goes last.
        this.sort = StringUtils.isTrimEmpty(sort) ? 999 : Integer.parseInt(sort);
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }
}
