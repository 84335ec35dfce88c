/*
 * Runs a keyword search for the product the user is viewing and picks a better listing from the
 * results. In floating mode it reports the outcome to the floating window; otherwise it asks
 * OpenGoodsPage to build a page for the chosen listing. Each search gets a new instance from
 * create(), and search stores the context that the asynchronous response needs.
 */
package com.se.biteeny.find.goods.best;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;

import com.se.biteeny.UserData;
import com.se.biteeny.floating.FloatingCmd;
import com.se.biteeny.zyh.api.pdd.ddk.goodssearch.IPddDdkGoodsSearchResponse;
import com.se.biteeny.zyh.api.pdd.ddk.goodssearch.PddDdkGoodsListItem;
import com.se.biteeny.zyh.api.pdd.ddk.goodssearch.PddDdkGoodsSearchByKeyword;
import com.se.biteeny.zyh.api.pdd.ddk.goodssearch.PddDdkGoodsSearchResponse;

import java.math.BigDecimal;

public class PddDdkGoodsSearchEvent implements IPddDdkGoodsSearchResponse
{
    public static PddDdkGoodsSearchEvent create()
    {
        return new PddDdkGoodsSearchEvent();
    }

    /**
     * Static, so it is shared by all instances: once a newer search records its index, responses
     * to older searches are dropped.
     */
    private static volatile long idx = 0;
    private String token;
    private String goodsName;
    private String mallName;
    private BigDecimal price;
    private AccessibilityService service;
    private Activity activity;

    public void search(String token,
                                   String goods_name,
                                   String mall_name,
                                   BigDecimal price,
                                   AccessibilityService service,
                                   Activity activity)
    {
        this.token = token;
        this.goodsName = goods_name;
        this.mallName = mall_name;
        this.price = price;
        this.service = service;
        this.activity = activity;
        FloatingCmd.searching();
        PddDdkGoodsSearchByKeyword.search(goodsName, 1, 50, this);
    }

    @Override
    public void idx(long idx)
    {
        this.idx = idx;
    }

    @Override
    public void pddDdkGoodsSearchResponse(long idx, PddDdkGoodsSearchResponse resp)
    {
        if (this.idx != idx) return;

        PddDdkGoodsListItem find_goods = findGoods(idx, resp);
        FloatingGoodsInfo found = new FloatingGoodsInfo(goodsName, mallName, price, find_goods);

        // In floating mode, results are only reported and stored in UserData; no page is opened.
        if (UserData.getInstance().floating)
        {
            if (!found.needJump())
            {
                UserData.getInstance().goods = find_goods;
                FloatingCmd.noGoods();
            }
            else
            {

                // When promote is already set, a found item changes nothing here.
                if (UserData.getInstance().promote == false)
                {
                    UserData.getInstance().goods = find_goods;
                    UserData.getInstance().perPromotePrice = price;
                    FloatingCmd.hasGoodsNoPromote();
                }
            }
            return;
        }

        if (found.needJump() == false) return;

        // A promotion URL is requested only when an item was found and canAccessPage allows it.
        if (UserData.getInstance().canAccessPage() == false) return;

        OpenGoodsPage.getInstance().generate(token, find_goods.getGoods_id(), service, activity);
    }

    private PddDdkGoodsListItem findGoods(long idx, PddDdkGoodsSearchResponse resp)
    {
        // Null, failed and empty responses all yield null, which the caller treats as nothing to
        // jump to.
        if (resp == null) return null;

        if (resp.isOk() == false) return null;

        PddDdkGoodsListItem[] goods_list = resp.getGoods_list();
        if (goods_list == null || goods_list.length <= 0) return null;

        return FindBestGoodsFromList.bestGoods(this.goodsName, this.mallName, this.price, goods_list);
    }
}
