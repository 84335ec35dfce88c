/*
 * Picks a listing from search results to replace the product the user is viewing, or returns null
 * when none qualifies. bestGoods narrows the list in a fixed order: same name (or all results when
 * no name matches), ascending final price, capped at the original price, cut to the cheapest tier
 * ordered by promotion, then pinned to the original mall on a promotion tie. Each step relies on
 * the previous one, because the tier step takes its lowest price from the first element of an
 * ascending list.
 */
package com.se.biteeny.find.goods.best;

import com.se.biteeny.UserData;
import com.se.biteeny.zyh.api.pdd.ddk.goodssearch.PddDdkGoodsListItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FindBestGoodsFromList
{
    public static PddDdkGoodsListItem bestGoods(String goodsName, String mall_name, BigDecimal price, PddDdkGoodsListItem[] goods_list)
    {
        PddDdkGoodsListItem[] result = getSameGoodsNameList(goodsName, goods_list);
        if (result.length <= 0)
        {
            result = goods_list;
        }

        result = sortLowerPriceList(result);
        result = getLowerThanPriceList(price, result);
        result = sortLowestPriceAndPromotionAmountTotalBiggerList(price, result);
        result = sortSameMall(mall_name, result);

        if (result.length <= 0) return null;

        PddDdkGoodsListItem newGoods = result[0];
        // A result is returned only when it is cheaper, or when it costs the same, has a positive
        // promotion_amount_total and join_promote is set; e.g. an original price of 10 with a best
        // of 10 and promotion 0 gives null.
        if (newGoods.finalPrice().compareTo(price) == 0 && UserData.getInstance().join_promote == false)
        {
            return null;
        }

        if (newGoods.finalPrice().compareTo(price) == 0 && newGoods.getPromotion_amount_total().compareTo(BigDecimal.ZERO) <= 0)
        {
            return null;
        }
        return result[0];
    }

    /**
     * Names are matched exactly with equals; an empty result makes bestGoods fall back to the
     * whole list.
     */
    private static PddDdkGoodsListItem[] getSameGoodsNameList(String goodsName, PddDdkGoodsListItem[] goods_list)
    {
        List<PddDdkGoodsListItem> result_list = new ArrayList<PddDdkGoodsListItem>();
        for (PddDdkGoodsListItem item : goods_list)
        {
            if (item.getGoods_name().equals(goodsName))
            {
                result_list.add(item);
            }
        }
        return result_list.toArray(new PddDdkGoodsListItem[0]);
    }

    private static PddDdkGoodsListItem[] sortLowerPriceList(PddDdkGoodsListItem[] goods_list)
    {
        // Arrays.asList is backed by the given array, so this sort also reorders the caller's
        // array, including goods_list itself when bestGoods fell back to it.
        List<PddDdkGoodsListItem> sortList = Arrays.asList(goods_list);
        Collections.sort(sortList, new Comparator<PddDdkGoodsListItem>() {
            @Override
            public int compare(PddDdkGoodsListItem lhs, PddDdkGoodsListItem rhs) {
                return lhs.finalPrice().compareTo(rhs.finalPrice());
            }
        });
        return sortList.toArray(new PddDdkGoodsListItem[0]);
    }

    private static PddDdkGoodsListItem[] getLowerThanPriceList(BigDecimal price, PddDdkGoodsListItem[] goods_list)
    {
        List<PddDdkGoodsListItem> result_list = new ArrayList<PddDdkGoodsListItem>();
        for (PddDdkGoodsListItem item : goods_list)
        {
            // Keeps items whose final price is at most the original price, in their existing
            // order, so the list stays ascending; e.g. with price 10 the prices 9, 9, 12 become 9,
            // 9.
            if (price.compareTo(item.finalPrice()) >= 0)
            {
                result_list.add(item);
            }
        }
        return result_list.toArray(new PddDdkGoodsListItem[0]);
    }

    private static PddDdkGoodsListItem[] sortLowestPriceAndPromotionAmountTotalBiggerList(BigDecimal price, PddDdkGoodsListItem[] goods_list)
    {
        List<PddDdkGoodsListItem> result_list = new ArrayList<PddDdkGoodsListItem>();
        PddDdkGoodsListItem lowestGoods = null;
        // The first element is taken as the lowest price, and only items with that same price join
        // it; e.g. 9, 9, 10 keeps both 9s. Empty input gives an empty list.
        for (PddDdkGoodsListItem item : goods_list)
        {
            if (lowestGoods == null)
            {
                lowestGoods = item;
                result_list.add(item);
            }
            else if (lowestGoods.finalPrice().compareTo(item.finalPrice()) == 0)
            {
                result_list.add(item);
            }
        }
        Collections.sort(result_list, new Comparator<PddDdkGoodsListItem>() {
            @Override
            public int compare(PddDdkGoodsListItem lhs, PddDdkGoodsListItem rhs) {
                // The negated comparison orders items by promotion total, largest first.
                return -lhs.getPromotion_amount_total().
                    compareTo(rhs.getPromotion_amount_total());
            }
        });
        return result_list.toArray(new PddDdkGoodsListItem[0]);
    }

    private static PddDdkGoodsListItem[] sortSameMall(String mall_name, PddDdkGoodsListItem[] goods_list)
    {
        PddDdkGoodsListItem sameMallGoods = null;
        for (PddDdkGoodsListItem item : goods_list)
        {
            // When several items share the mall name, the last one found wins.
            if (item.getMall_name().equals(mall_name))
            {
                sameMallGoods = item;
            }
        }
        if (sameMallGoods == null) return goods_list;

        // The input is the cheapest tier sorted by promotion, so equality with the first element
        // means the same-mall item ties the best promotion, and it is then returned alone.
        if (sameMallGoods.getPromotion_amount_total().compareTo(goods_list[0].getPromotion_amount_total()) == 0)
        {
            return new PddDdkGoodsListItem[] {sameMallGoods};
        }
        return goods_list;
    }
}
