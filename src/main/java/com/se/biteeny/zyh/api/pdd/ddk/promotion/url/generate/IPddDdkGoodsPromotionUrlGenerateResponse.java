package com.se.biteeny.zyh.api.pdd.ddk.promotion.url.generate;

/**
 * Both callbacks run on a background thread, idx before the response.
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
