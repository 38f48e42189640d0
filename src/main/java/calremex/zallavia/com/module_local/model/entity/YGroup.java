/*
 * Builds a group from one SAX element's attributes: property becomes the key, remark the name and
 * sort the order.
 */
package calremex.zallavia.com.module_local.model.entity;

import com.blankj.utilcode.util.StringUtils;

import org.xml.sax.Attributes;

/**
 * A group of the protocol file (a point of the GROUP element): its key (property, which the
 * points' group attribute names), the name shown as a tab (remark), and its place (sort).
 */
public class YGroup {
    private String key;
    private String name;
    private int sort;

    public YGroup(Attributes attributes) {
        // A missing attribute leaves key or name null, since Attributes.getValue returns null for
        // an absent name.
        this.key = attributes.getValue("property");
        this.name = attributes.getValue("remark");
        // A blank or missing sort becomes 999. Any other text must parse as an integer, so "abc"
        // throws NumberFormatException out of the constructor.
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
