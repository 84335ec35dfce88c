/*
 * Asks the API for goods promotion links on a background thread and hands the parsed result to a
 * callback. generate drops a null callback, builds an instance that holds the request parameters
 * and a sequence id, and passes that id to the callback before starting the thread. run then
 * builds a GET query, fetches and parses it, and delivers the response, or null, with the same id.
 * The id counter is a static field shared by every instance.
 */
package com.se.biteeny.zyh.api.pdd.ddk.promotion.url.generate;

import com.se.biteeny.UserData;
import com.se.biteeny.zyh.api.ZyhApiConfig;
import com.se.biteeny.zyh.api.http.ZyhApiHttpGet;
import com.se.biteeny.zyh.api.json.SuperJSONObject;

import org.json.JSONObject;

public class PddDdkGoodsPromotionUrlGenerate implements Runnable {
    private long idx;
    private static final String url = ZyhApiConfig.url;
    private static final String mapping = "/zyh/pdd/ddk/goods/promotion/url/generate";
    private long p_id_own_u_id;
    private long[] goods_id_list;
    private boolean generate_short_url;
    private boolean generate_weapp_webview;
    private boolean generate_we_app;
    private String token = null;
    private IPddDdkGoodsPromotionUrlGenerateResponse iResponse;
    private static long IDX = 0;

    /**
     * Keeps the token only when UserData.hasUser_token accepts it, otherwise it stays null; each
     * instance takes the next id from the shared counter.
     */
    private PddDdkGoodsPromotionUrlGenerate(String token, long p_id_own_u_id, long[] goods_id_list, boolean generate_short_url, boolean generate_weapp_webview, boolean generate_we_app, IPddDdkGoodsPromotionUrlGenerateResponse iResponse) {
        if (UserData.hasUser_token(token)) {
            this.token = token;
        }
        this.p_id_own_u_id = p_id_own_u_id;
        this.goods_id_list = goods_id_list;
        this.generate_short_url = generate_short_url;
        this.generate_weapp_webview = generate_weapp_webview;
        this.generate_we_app = generate_we_app;
        this.iResponse = iResponse;
        idx = nextIdx();
    }

    /**
     * Post-increment returns the current value and then advances it, so ids run 0, 1, 2 in the
     * order instances are created.
     */
    private static long nextIdx() {
        return IDX++;
    }

    /**
     * Returns at once, with nothing sent and no callback made, when the callback is null.
     */
    public static void generate(String token, long p_id_own_u_id, long[] goods_id_list, boolean generate_short_url, boolean generate_weapp_webview, boolean generate_we_app, IPddDdkGoodsPromotionUrlGenerateResponse iResponse) {
        if (iResponse == null) {
            return;
        }
        PddDdkGoodsPromotionUrlGenerate ddkGoodsPromotionUrlGenerate = new PddDdkGoodsPromotionUrlGenerate(token, p_id_own_u_id, goods_id_list, generate_short_url, generate_weapp_webview, generate_we_app, iResponse);
        // The id is handed over before the request starts, in the order the requests are made, so
        // the callback can match the later response to the latest request.
        iResponse.idx(ddkGoodsPromotionUrlGenerate.idx);
        Thread thread = new Thread(ddkGoodsPromotionUrlGenerate);
        thread.start();
    }

    @Override
    public void run() {
        // Runs on the new thread; the callback gets the same idx it received in generate, paired
        // with null when the request or parsing failed.
        PddDdkGoodsPromotionUrlGenerateResponse response = generate();
        iResponse.pddDdkGoodsPromotionUrlGenerateResponse(idx,response);
    }

    /**
     * Builds, for example,
     * p_id_own_u_id=5&goods_id_list=7&generate_short_url=true&generate_weapp_webview=false&generate_we_app=false
     * after the base url and mapping, adding the token only when it passes the same check. Any
     * exception is printed and turned into null.
     */
    private PddDdkGoodsPromotionUrlGenerateResponse generate() {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(url);
            stringBuffer.append(mapping);
            stringBuffer.append("?");
            stringBuffer.append("p_id_own_u_id=");
            stringBuffer.append(p_id_own_u_id);
            stringBuffer.append("&");
            stringBuffer.append("goods_id_list=");
            // Reads element 0; an empty array throws here, and the method returns null.
            stringBuffer.append(goods_id_list[0]);
            stringBuffer.append("&");
            stringBuffer.append("generate_short_url=");
            stringBuffer.append(generate_short_url);

            stringBuffer.append("&");
            stringBuffer.append("generate_weapp_webview=");
            stringBuffer.append(generate_weapp_webview);

            stringBuffer.append("&");
            stringBuffer.append("generate_we_app=");
            stringBuffer.append(generate_we_app);

            if (UserData.hasUser_token(token)) {
                stringBuffer.append("&");
                stringBuffer.append("token=");
                stringBuffer.append(token);
            }

            String result = ZyhApiHttpGet.httpGet(stringBuffer.toString());


            // The body must parse as a JSON object; it is wrapped in SuperJSONObject before the
            // response type reads it.
            JSONObject jsonObject = new JSONObject(result);
            SuperJSONObject superJSONObject = new SuperJSONObject(jsonObject);
            return new PddDdkGoodsPromotionUrlGenerateResponse(superJSONObject);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
