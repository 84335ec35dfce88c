/*
 * Wraps an org.json object so that typed reads by key return a fallback instead of throwing. This
 * covers a missing key, a value of the wrong type and a null wrapped object. Nested objects and
 * arrays come back wrapped, so a whole reply can be walked without a try block at each step.
 */
package com.se.biteeny.zyh.api.json;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuperJSONObject {
    JSONObject jsonObject;
    public SuperJSONObject(JSONObject jsonObject){
        this.jsonObject = jsonObject;
    }

    public boolean getBoolean(String key){
        try {
            return this.jsonObject.getBoolean(key);
        }catch (Exception ex){
            return false;
        }
    }

    public int getInt(String key){
        try {
            return this.jsonObject.getInt(key);
        }catch (Exception ex){
            // Integer.MIN_VALUE rather than 0 marks a missing or unreadable number, so a real 0
            // stays distinguishable.
            return Integer.MIN_VALUE;
        }
    }

    public long getLong(String key){
        try {
            return this.jsonObject.getLong(key);
        }catch (Exception ex){
            return 0;
        }
    }

    public String getString(String key){
        try {
            return this.jsonObject.getString(key);
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Parses the string value into an exact BigDecimal; text that is not a decimal number, such as
     * "abc", gives null.
     */
    public BigDecimal getBigDecimal(String key){
        try {
            String sz = this.jsonObject.getString(key);
            return new BigDecimal(sz);
        }catch (Exception ex){
            return null;
        }
    }

    public Date getDate(String key){
        try{
            // The number is taken as milliseconds since the epoch, as java.util.Date expects.
            long time = this.jsonObject.getLong(key);
            return new Date(time);
        }catch (Exception ex){
            return null;
        }
    }

    public SuperJSONObject getJsonObject(String key){
        try{
            JSONObject jo = this.jsonObject.getJSONObject(key);
            return new SuperJSONObject(jo);
        }catch (Exception ex){
            return null;
        }
    }

    public SuperJSONArray getJsonArray(String key){
        try{
            JSONArray ja = this.jsonObject.getJSONArray(key);
            return new SuperJSONArray(ja);
        }catch (Exception ex){
            return null;
        }
    }
}
