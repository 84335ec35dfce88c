/*
 * Wraps an org.json array so that reads return fixed fallbacks instead of throwing, including when
 * the wrapped array is null.
 */
package com.se.biteeny.zyh.api.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuperJSONArray {
    private JSONArray jsonArray;

    public SuperJSONArray(JSONArray jsonArray){
        this.jsonArray = jsonArray;
    }

    public int length(){
        try {
            return this.jsonArray.length();
        }catch (Exception ex){
            return 0;
        }

    }

    /**
     * Null for an out-of-range index or an element that is not an object. Otherwise the element is
     * wrapped, so nested reads are guarded too.
     */
    public SuperJSONObject getJSONObject(int idx){
        try {
            JSONObject jo = jsonArray.getJSONObject(idx);
            if(jo == null) return null;
            return new SuperJSONObject(jo);
        }catch (Exception ex){
            return null;
        }
    }

    public String getString(int idx){
        try {
            return this.jsonArray.getString(idx);
        }catch (Exception ex){
            return null;
        }

    }
    /**
     * Returns 0 on failure, which callers cannot tell apart from a stored 0.
     */
    public long getLong(int idx){
        try {
            return this.jsonArray.getLong(idx);
        }catch (Exception ex){
            return 0;
        }

    }
}
