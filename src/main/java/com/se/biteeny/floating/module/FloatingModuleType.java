/*
 * Kinds of floating module, grouped as ball, bar and mini variants plus a MAX_VALUE sentinel, each
 * with a label that getTypeByName resolves.
 */
package com.se.biteeny.floating.module;

public enum FloatingModuleType {
    BALL_NORMAL("气泡(神器)"),
    BALL_ERROR("气泡(错误)"),
    BALL_SEARCHING("气泡(查找)"),
    BALL_NONE("气泡(无)"),

    /**
     * These two have no branch in FloatingModuleControl.CreateNewModule, so AddModule shows
     * nothing for them.
     */
    BALL_NORMAL_MOVING("气泡(神器移动中)"),
    BALL_ERROR_MOVING("气泡(错误移动中)"),

    BAR_GOODS("商品条"),
    BAR_PROMOTE("推广条"),
    BAR_SHOW_APP("下载App条"),

    MINI_NONE("MINI(无)"),
    MINI_HAS_GOODS("MINI(有)"),
    MINI_ERROR("MINI(错误)"),
    MINI_SEARCHING("MINI(查找)"),

    /**
     * AddModule and RemoveModule return at once for this value.
     */
    MAX_VALUE("空"),
    ;

    private String name;
    FloatingModuleType(String name){
        this.name = name;
    }

    public static FloatingModuleType getTypeByName(String name) {
        if(name == null)
            return null;
        for (FloatingModuleType c : FloatingModuleType.values()) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }
}
