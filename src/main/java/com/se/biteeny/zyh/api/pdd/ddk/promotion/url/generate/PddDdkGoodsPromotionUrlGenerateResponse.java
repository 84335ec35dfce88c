/*
 * Turns the parsed JSON reply of a promotion URL request into an array of list items, one per
 * element of goods_promotion_url_list, alongside the error fields of the superclass; the request
 * class builds it on its background thread and passes it to the callback.
 */
package com.se.biteeny.zyh.api.pdd.ddk.promotion.url.generate;

import com.se.biteeny.zyh.api.ErrorCode;
import com.se.biteeny.zyh.api.json.SuperJSONArray;
import com.se.biteeny.zyh.api.json.SuperJSONObject;

/**
 * The superclass reads the error fields. The list stays null unless the reply is ok and holds at
 * least one item.
 */
public class PddDdkGoodsPromotionUrlGenerateResponse extends ErrorCode{
    private PddDdkGoodsPromotionUrlListItem[] goods_promotion_url_list;

    public PddDdkGoodsPromotionUrlGenerateResponse(SuperJSONObject jsonObject) {
        super(jsonObject);
        // The null check can only follow super, since Java runs the superclass constructor first.
        if (jsonObject == null || !isOk()){
            return;
        }
        SuperJSONArray promotion_url_list = jsonObject.getJsonArray("goods_promotion_url_list");
        if (promotion_url_list == null || promotion_url_list.length() <= 0) {
            return;
        }
        PddDdkGoodsPromotionUrlListItem[] items ;
        int len = promotion_url_list.length();
        items = new PddDdkGoodsPromotionUrlListItem[len];
        // Items keep the order of the JSON array.
        for (int i = 0; i < len; i++) {
            // An exception while building an item escapes this constructor, and the request's
            // catch then hands the callback null.
            SuperJSONObject item = promotion_url_list.getJSONObject(i);
            PddDdkGoodsPromotionUrlListItem goodsPromotionUrlListItem = new PddDdkGoodsPromotionUrlListItem(item);
            items[i] = goodsPromotionUrlListItem;
        }
        goods_promotion_url_list = items;
    }

    public PddDdkGoodsPromotionUrlListItem[] getGoods_promotion_url_list() {
        return goods_promotion_url_list;
    }

    public void setGoods_promotion_url_list(PddDdkGoodsPromotionUrlListItem[] goods_promotion_url_list) {
        // The array is stored as given, so later changes by the caller show through the getter.
        this.goods_promotion_url_list = goods_promotion_url_list;
    }
}
