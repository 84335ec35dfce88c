package com.se.biteeny.zyh.api.pdd.ddk.goodssearch;

/**
 * Both callbacks run on the search's worker thread, not the caller's thread. idx always arrives
 * first, then the response with the same idx.
 */
public interface IPddDdkGoodsSearchResponse {
    /**
     * response is null when the request or the parsing failed.
     */
    public void pddDdkGoodsSearchResponse(long idx, PddDdkGoodsSearchResponse response);
    public void idx(long idx);
}
