/*
 * Two jump targets, each with a label that getTypeByName maps back to its constant.
 */
package com.se.biteeny.floating.module;

public enum FloatingJumpType {
    JUMP_PDD("跳转拼多多"),
    JUMP_APP("跳转APP"),
    ;

    private String name;
    FloatingJumpType(String name){
        this.name = name;
    }

    /**
     * Linear scan over values(); a null or unmatched label gives null.
     */
    public static FloatingJumpType getTypeByName(String name) {
        if(name == null)
            return null;
        for (FloatingJumpType c : FloatingJumpType.values()) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }
}
