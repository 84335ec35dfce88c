/*
 * Turns a chosen product id into an intent that opens its promotion page in the shopping app,
 * using one shared instance. generate starts an asynchronous promotion-URL request with this
 * object as the callback, and idx() records the request index; a response is ignored unless its
 * index matches the last one recorded. On success the intent is stored for getOpenIt to read and
 * the main activity is brought forward if it exists, and ClearOpenIt discards the intent after
 * use.
 */
package com.se.biteeny.find.goods.best;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.se.biteeny.MainActivity;
import com.se.biteeny.UserData;
import com.se.biteeny.util.CommonTool;
import com.se.biteeny.zyh.api.pdd.ddk.promotion.url.generate.IPddDdkGoodsPromotionUrlGenerateResponse;
import com.se.biteeny.zyh.api.pdd.ddk.promotion.url.generate.PddDdkGoodsPromotionUrlGenerate;
import com.se.biteeny.zyh.api.pdd.ddk.promotion.url.generate.PddDdkGoodsPromotionUrlGenerateResponse;
import com.se.biteeny.zyh.api.pdd.ddk.promotion.url.generate.PddDdkGoodsPromotionUrlListItem;

public class OpenGoodsPage implements IPddDdkGoodsPromotionUrlGenerateResponse
{
    public volatile long idx;
    private static final OpenGoodsPage instance = new OpenGoodsPage();

    private String token;
    private long[] goods_id_list;
    private AccessibilityService service;
    private Activity activity;
    private Intent openIt = null;
    public Intent getOpenIt()
    {
        return openIt;
    }

    public void ClearOpenIt()
    {
        openIt = null;
    }

    public static OpenGoodsPage getInstance()
    {
        return instance;
    }

    /**
     * Repeats the last request with the stored token and goods id, so the four-argument generate
     * must have been called first.
     */
    public void generate(AccessibilityService service, Activity activity)
    {
        generate(this.token, this.goods_id_list[0], service, activity);
    }

    public void generate(String token, long goods_id, AccessibilityService service, Activity activity)
    {
        this.token = token;
        this.goods_id_list = new long[] {goods_id};
        this.service = service;
        this.activity = activity;
        PddDdkGoodsPromotionUrlGenerate.generate(token, 0, goods_id_list, false, true, true, this);
    }

    @Override
    public void idx(long idx)
    {
        this.idx = idx;
    }

    @Override
    public void pddDdkGoodsPromotionUrlGenerateResponse(long idx, PddDdkGoodsPromotionUrlGenerateResponse resp)
    {
        if (this.idx != idx) return;

        if (resp == null || resp.isOk() == false)
        {
            return;
        }
        PddDdkGoodsPromotionUrlListItem[] listItems = resp.getGoods_promotion_url_list();
        if (listItems == null || listItems.length <= 0) return;

        PddDdkGoodsPromotionUrlListItem item = listItems[0];
        String url = item.getUrl();
        // Keeps only the query string from '?' onward, which is then appended to the fixed app
        // deep-link path below.
        url = url.substring(url.indexOf("?"));

        url = "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html" + url;

        Log.d("ttyhd", "url：" + url);

        UserData.getInstance().coldDownPage();

        Intent toGoods = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Stored rather than started here; it is launched by whatever code reads getOpenIt.
        openIt = toGoods;
        if (MainActivity.instance != null)
        {
            CommonTool.BringMainToFront();
        }
    }
}
