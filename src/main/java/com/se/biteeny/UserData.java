/*
 * Holds process-wide user and floating-window state in one eagerly created singleton whose public
 * fields other classes, such as the web bridge, read and write directly. Only floatingPointId is
 * persisted, in the data preferences file. It must be restored with LoadFloatingPointLocal after
 * start, and both that method and its setter need MainActivity.instance to exist.
 */
package com.se.biteeny;

import android.content.Context;
import android.content.SharedPreferences;

import com.se.biteeny.floating.module.FloatingModuleType;
import com.se.biteeny.zyh.api.pdd.ddk.goodssearch.PddDdkGoodsListItem;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {

    public static UserData instance = new UserData();

    /**
     * none marks a missing token; hasUser_token treats it the same as null or empty.
     */
    public String user_token = "none";
    public boolean join_promote = false;
    public boolean accessibility = false;
    public boolean floating = false;
    private int floatingPointId = 0;
    public int searchJumpPageColdDown = 0;
    public boolean promote = false;
    public BigDecimal perPromotePrice = BigDecimal.ZERO;
    public PddDdkGoodsListItem goods = null;
    public FloatingModuleType currentModuleType = null;
    public boolean floatingPause = false;

    public int getFloatingPointId() {
        return floatingPointId;
    }

    /**
     * Memory is updated first and the preference is written asynchronously with apply, so the
     * stored value can lag briefly.
     */
    public void setFloatingPointId(int floatingPointId) {
        this.floatingPointId = floatingPointId;

        SharedPreferences sp = MainActivity.instance.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();// 获取编辑器
        edit.putInt("floatingPointId", floatingPointId);
        edit.apply();
    }

    public void LoadFloatingPointLocal() {
        SharedPreferences sp = MainActivity.instance.getSharedPreferences("data", Context.MODE_PRIVATE);
        floatingPointId = sp.getInt("floatingPointId", 0);
    }


    public static UserData getInstance() {
        return instance;
    }

    public boolean hasUser_token() {
        return hasUser_token(user_token);
    }

    /**
     * Counts one page jump down toward zero and clamps negatives. After coldDownPage sets N, N
     * calls make canAccessPage true again: with N = 3, the third call reaches 0.
     */
    public void jumpPage() {
        if (searchJumpPageColdDown > 0) {
            searchJumpPageColdDown--;
        }
        if (searchJumpPageColdDown < 0) {
            searchJumpPageColdDown = 0;
        }
    }

    public void coldDownPage() {
        searchJumpPageColdDown = Config.coldDownJumpPageCount;
    }

    public boolean canAccessPage() {
        return searchJumpPageColdDown <= 0;
    }

    /**
     * Null input gives the generic prompt. Otherwise the integer coupon_discount is put into the
     * text, and a missing or non-integer value falls back to a third prompt.
     */
    public String GetGoodsFloatingText(JSONObject goodsInfo) {
        String text = "进入拼多多，自动领券！";
        if (goodsInfo != null) {
            try {
                text = "戳我领券，立减" + goodsInfo.getInt("coupon_discount") + "元";
            } catch (JSONException e) {
                e.printStackTrace();
                text = "戳我领券，便宜购买！";
            }
        }
        return text;
    }

    public static boolean hasUser_token(String token) {
        return token != null && !token.equals("") && !token.equals("none");
    }

}
