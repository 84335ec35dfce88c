package com.se.biteeny.zyh.api.pdd.ddk.goodssearch;

/**
 * idx arrives on the caller's thread before the search starts; the response with the same idx
 * arrives later on the search's worker thread.
 */
public interface IPddDdkGoodsSearchResponse {
    /**
     * response is null when the request or the parsing failed.
     */
    public void pddDdkGoodsSearchResponse(long idx, PddDdkGoodsSearchResponse response);
    public void idx(long idx);
}
