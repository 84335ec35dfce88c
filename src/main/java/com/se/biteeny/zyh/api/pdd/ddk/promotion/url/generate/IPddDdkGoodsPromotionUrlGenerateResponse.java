package com.se.biteeny.zyh.api.pdd.ddk.promotion.url.generate;

/**
 * idx runs on the caller's thread before the request starts; the response, null when the request
 * or the parsing failed, runs later on a background thread.
 */
public interface IPddDdkGoodsPromotionUrlGenerateResponse {
    /**
     * 给出该类唯一标识 IDX
     * @param idx
     */
    public void idx(long idx);

    /**
     * 回调方法
     * @param idx
     * @param response
     */
    public void pddDdkGoodsPromotionUrlGenerateResponse(long idx, PddDdkGoodsPromotionUrlGenerateResponse response);
}
