/*
 * Runs a goods keyword search on its own new thread and hands the parsed result back through a
 * callback. search() builds an instance carrying a number from a static counter, reports that
 * number to the callback at once, then starts the thread. run() fetches and parses the reply and
 * reports it with the same number, so a caller can match late or out-of-order results to their
 * request. A null callback means no search is made.
 */
package com.se.biteeny.zyh.api.pdd.ddk.goodssearch;

import com.se.biteeny.zyh.api.ZyhApiConfig;
import com.se.biteeny.zyh.api.http.ZyhApiHttpGet;
import com.se.biteeny.zyh.api.json.SuperJSONObject;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PddDdkGoodsSearchByKeyword implements Runnable{
    /**
     * Shared by all searches; numbers start at 0 and rise by one per instance.
     */
    private static long IDX = 0;
    private static long nextIdx(){
        return IDX++;
    }

    private static final String url = ZyhApiConfig.url;
    private static final String mapping = "/zyh/pdd/ddk/goods/search";

    public static void search(String keyword, int page, int page_size, IPddDdkGoodsSearchResponse response){
        if(response == null) return;
        PddDdkGoodsSearchByKeyword process = new PddDdkGoodsSearchByKeyword(keyword, page, page_size, response);
        // Announced here, in the order the searches are made, so a caller can record it as the
        // latest search whichever worker runs first.
        response.idx(process.idx);
        Thread t = new Thread(process);
        t.start();
    }
    private long idx;
    private String keyword;
    private int page;
    private int page_size;
    private IPddDdkGoodsSearchResponse iResponse;

    private PddDdkGoodsSearchByKeyword(String keyword, int page, int page_size, IPddDdkGoodsSearchResponse response){
        this.keyword = keyword;
        this.page = page;
        this.page_size = page_size;
        this.idx = PddDdkGoodsSearchByKeyword.nextIdx();
        this.iResponse = response;
    }
    @Override
    public void run() {
        PddDdkGoodsSearchResponse response = search();

        this.iResponse.pddDdkGoodsSearchResponse(this.idx, response);
    }

    /**
     * Appends mapping and a query to the base url. For example, keyword "phone case", page 1 and
     * size 20 give ?keyword=phone+case&page=1&page_size=20, with the keyword form-encoded as
     * UTF-8.
     */
    private PddDdkGoodsSearchResponse search() {
        try{
            StringBuffer sb = new StringBuffer();
            sb.append(url).append(mapping).append("?");
            sb.append("keyword=").append(URLEncoder.encode(this.keyword, "UTF-8")).append("&");
            sb.append("page=").append(this.page).append("&");
            sb.append("page_size=").append(this.page_size);

            String strJsonObject = ZyhApiHttpGet.httpGet(sb.toString());
            JSONObject jo = new JSONObject(strJsonObject);

            SuperJSONObject superJO = new SuperJSONObject(jo);
            return new PddDdkGoodsSearchResponse(superJO);

        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }
}
