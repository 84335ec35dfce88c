/*
 * Holds the url field of one reply item; a null jo throws.
 */
package com.se.biteeny.zyh.api.pdd.ddk.promotion.url.generate;

import com.se.biteeny.zyh.api.json.SuperJSONObject;

/**
 * One entry of a promotion URL reply.
 */
public class PddDdkGoodsPromotionUrlListItem {
    private String url;

    public PddDdkGoodsPromotionUrlListItem(SuperJSONObject jo) {
        this.url = jo.getString("url");
    }

    public String getUrl() {
        return url;
    }
}
