/*
 * Turns a parsed search reply into a total count and an array of goods items. The same object
 * first goes to the superclass, whose isOk() decides whether any fields are filled.
 */
package com.se.biteeny.zyh.api.pdd.ddk.goodssearch;

import com.se.biteeny.zyh.api.ErrorCode;
import com.se.biteeny.zyh.api.json.SuperJSONArray;
import com.se.biteeny.zyh.api.json.SuperJSONObject;

public class PddDdkGoodsSearchResponse extends ErrorCode {
    private int total_count;
    private PddDdkGoodsListItem[] goods_list = null;
    public PddDdkGoodsSearchResponse(SuperJSONObject jo){
        super(jo);

        // On null input or a reply that is not ok, total_count stays 0 and goods_list stays null.
        if(jo == null || !this.isOk()){
            return;
        }

        // A missing or non-numeric total_count becomes Integer.MIN_VALUE through
        // SuperJSONObject.getInt.
        this.total_count = jo.getInt("total_count");

        SuperJSONArray ja = jo.getJsonArray("goods_list");
        // A missing or empty list leaves goods_list null rather than a zero-length array, so
        // callers must check for null.
        if(ja == null || ja.length() <= 0) return;

        int size = ja.length();
        this.goods_list = new PddDdkGoodsListItem[size];
        for(int i=0; i<size; i++){
            SuperJSONObject superJO = ja.getJSONObject(i);
            PddDdkGoodsListItem item = new PddDdkGoodsListItem(superJO);
            this.goods_list[i] = item;
        }
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public PddDdkGoodsListItem[] getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(PddDdkGoodsListItem[] goods_list) {
        this.goods_list = goods_list;
    }
}
