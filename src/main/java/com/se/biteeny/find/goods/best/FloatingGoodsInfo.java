/*
 * Pairs the product being viewed with the replacement found for it; a null replacement means
 * nothing better was found, and both queries then answer false.
 */
package com.se.biteeny.find.goods.best;

import com.se.biteeny.zyh.api.pdd.ddk.goodssearch.PddDdkGoodsListItem;

import java.math.BigDecimal;

public class FloatingGoodsInfo
{
    public String goodsName = null;
    public String mallName = null;
    public BigDecimal price;
    public PddDdkGoodsListItem newGoods;

    public FloatingGoodsInfo(String goodsName, String mallName, BigDecimal price, PddDdkGoodsListItem newGoods)
    {
        this.goodsName = goodsName;
        this.mallName = mallName;
        this.price = price;
        this.newGoods = newGoods;
    }

    public boolean isDifferentMall()
    {
        if (this.newGoods == null) return false;

        return !newGoods.getMall_name().equals(this.mallName);
    }

    public boolean needJump()
    {
        return this.newGoods != null;
    }
}
