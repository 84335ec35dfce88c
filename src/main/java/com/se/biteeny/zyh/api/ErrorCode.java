/*
 * Base class for API replies that reads error_code and error_msg from a SuperJSONObject; isOk
 * holds only for code 0.
 */
package com.se.biteeny.zyh.api;

import com.se.biteeny.zyh.api.json.SuperJSONObject;

/**
 * The error fields every shop API reply carries; error_code 0 means the call worked.
 */
public class ErrorCode {
    protected int error_code;
    protected String error_msg;

    /**
     * No reply, or one without error_code, is not ok.
     */
    public ErrorCode(SuperJSONObject jo) {
        if (jo == null) {
            // MIN_VALUE marks a missing reply; it is never 0, so isOk is false.
            this.error_code = Integer.MIN_VALUE;
            return;
        }
        this.error_code = jo.getInt("error_code");
        this.error_msg = jo.getString("error_msg");
    }

    public boolean isOk() {
        return this.error_code == 0;
    }
}
