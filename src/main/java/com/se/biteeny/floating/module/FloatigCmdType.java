/*
 * Lists command kinds, each with a display label, and looks up a constant from its label; a null
 * or unknown label gives null.
 */
package com.se.biteeny.floating.module;

public enum  FloatigCmdType {
    START_MOVE("开始移动"),
    END_MOVE("完成移动"),

    CLOSE_ACCESS("错误"),
    OPEN_ACCESS("正确"),

    SEARCHING("查找"),
    GOODS_NONE("无商品"),
    HAS_GOODS_NO_PROMOTE("有商品(非推广页)"),

    CHANGE_PAGE("换页"),
    CLICK("点击"),

    CHANGE_PAGE_GOOD_NAME_SAME("换页(有商品且名字相同)"),

    OPEN("打开"),
    ;

    /**
     * Holds the label, which is separate from Enum.name(); that method still returns the
     * constant's identifier, such as CLICK.
     */
    private String name;

    FloatigCmdType(String name) {
        this.name = name;
    }

    public static FloatigCmdType getTypeByName(String name) {
        if(name == null)
            return null;
        for (FloatigCmdType c : FloatigCmdType.values()) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }
}
