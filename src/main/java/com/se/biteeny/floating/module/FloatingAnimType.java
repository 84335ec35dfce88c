/*
 * Animation kinds for showing and removing modules, each with a label and a lookup from label to
 * constant.
 */
package com.se.biteeny.floating.module;

public enum FloatingAnimType {
    BALL_OUT("气泡(出)"),
    BALL_IN("气泡(进)"),

    BAR_OUT("条(出)"),
    BAR_IN("条(进)"),

    ANI_NONE("无动画"),
    ;

    private String name;
    FloatingAnimType(String name){
        this.name = name;
    }

    /**
     * Exact, case-sensitive match on the label; a null input or no match gives null.
     */
    public static FloatingAnimType getTypeByName(String name) {
        if(name == null)
            return null;
        for (FloatingAnimType c : FloatingAnimType.values()) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }
}
