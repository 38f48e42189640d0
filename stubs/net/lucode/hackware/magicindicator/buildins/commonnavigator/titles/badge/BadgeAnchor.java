// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): which edge of the title a badge
// is placed against (stubs/, not the real library).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    /**
     * MagicIndicator's enum also has LEFT_EDGE_CENTER_X, TOP_EDGE_CENTER_Y, RIGHT_EDGE_CENTER_X
     * and BOTTOM_EDGE_CENTER_Y, which this stub lacks.
     */
    LEFT, TOP, RIGHT, BOTTOM, CONTENT_LEFT, CONTENT_TOP, CONTENT_RIGHT, CONTENT_BOTTOM, CENTER_X, CENTER_Y
}
