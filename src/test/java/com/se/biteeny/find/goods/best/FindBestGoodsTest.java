/*
 * Checks the price rules of FindBestGoodsFromList.bestGoods and the parsing of the goods search
 * and promotion link replies. item() builds a listing from JSON text, and best() runs bestGoods
 * with a fixed name, mall and price, returning the winner's id. finalPrice is the group price less
 * the coupon, and less the cashback only when UserData.join_promote is set. bestGoods keeps
 * listings cheaper than the price, prefers an exact name match, and breaks price ties first by
 * promotion_amount_total and then by the same mall. Tests that set join_promote rely on the base
 * class to reset UserData between tests.
 */
package com.se.biteeny.find.goods.best;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.se.biteeny.AppTestBase;
import com.se.biteeny.UserData;
import com.se.biteeny.zyh.api.json.SuperJSONObject;
import com.se.biteeny.zyh.api.pdd.ddk.goodssearch.PddDdkGoodsListItem;
import com.se.biteeny.zyh.api.pdd.ddk.goodssearch.PddDdkGoodsSearchResponse;
import com.se.biteeny.zyh.api.pdd.ddk.promotion.url.generate.PddDdkGoodsPromotionUrlGenerateResponse;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.Test;

public class FindBestGoodsTest extends AppTestBase {

    private static SuperJSONObject json(String text) throws Exception {
        return new SuperJSONObject(new JSONObject(text));
    }

    /** A listing: id, name, mall, group price, coupon, cashback, cashback total. */
    private static PddDdkGoodsListItem item(long id, String name, String mall, String price, String coupon,
                                            String promotion, String promotionTotal) throws Exception {
        // The JSON is built by concatenation without escaping, so names and malls must not contain
        // quotes or backslashes. Prices are sent as strings, and goods_id as a number.
        return new PddDdkGoodsListItem(json("{\"goods_id\":" + id + ",\"goods_name\":\"" + name + "\",\"mall_name\":\""
                + mall + "\",\"min_group_price\":\"" + price + "\",\"coupon_discount\":\"" + coupon
                + "\",\"promotion_amount\":\"" + promotion + "\",\"promotion_amount_total\":\"" + promotionTotal + "\"}"));
    }

    private static long best(String price, PddDdkGoodsListItem... list) {
        PddDdkGoodsListItem found = FindBestGoodsFromList.bestGoods("杯子", "我的店", new BigDecimal(price), list);
        // bestGoods returns null when no listing qualifies, and this helper maps that to -1.
        return found == null ? -1 : found.getGoods_id();
    }

    @Test
    public void finalPriceTakesOffTheCouponAndTheCashbackOnlyForJoinedUsers() throws Exception {
        PddDdkGoodsListItem goods = item(1, "杯子", "a", "29.90", "5.00", "1.20", "1.20");
        // 29.90 − 5.00 = 24.90. Once join_promote is set, the 1.20 cashback also comes off, giving
        // 23.70.
        assertEquals(new BigDecimal("24.90"), goods.finalPrice());
        UserData.getInstance().join_promote = true;
        assertEquals(new BigDecimal("23.70"), goods.finalPrice());
        // A listing with no group price has a final price of zero, not a negative value from the
        // coupon alone.
        assertEquals(BigDecimal.ZERO, new PddDdkGoodsListItem(json("{\"coupon_discount\":\"5\"}")).finalPrice());
    }

    @Test
    public void theSameNameIsPreferredAndOtherwiseAnyListingCounts() throws Exception {
        PddDdkGoodsListItem sameName = item(1, "杯子", "a", "25", "0", "0", "0");
        PddDdkGoodsListItem otherName = item(2, "杯子 大号", "b", "10", "0", "0", "0");
        // The same-name listing at 25 wins over a different name at 10. With no exact name, the
        // cheaper of the others (10 over 12) wins.
        assertEquals(1, best("30", sameName, otherName));
        assertEquals(2, best("30", item(3, "水杯", "c", "12", "0", "0", "0"), otherName));
        assertEquals("nothing at or under the price", -1, best("9", sameName, otherName));
    }

    @Test
    public void aPriceTieGoesToTheBiggerPromotionThenToTheSameMall() throws Exception {
        PddDdkGoodsListItem small = item(1, "杯子", "a", "9", "0", "0", "1");
        PddDdkGoodsListItem big = item(2, "杯子", "b", "9", "0", "0", "2");
        PddDdkGoodsListItem dear = item(3, "杯子", "c", "12", "0", "0", "5");
        // Listings 1 and 2 tie at 9. Listing 2 has the bigger total of 2, so it wins, and listing
        // 3 at 12 is above the price of 10.
        assertEquals(2, best("10", small, big, dear));
        PddDdkGoodsListItem mine = item(4, "杯子", "我的店", "9", "0", "0", "2");
        // Listing 4 ties with listing 2 on both price and total, and wins because its mall
        // matches.
        assertEquals(4, best("10", small, big, mine));
        PddDdkGoodsListItem mineSmall = item(5, "杯子", "我的店", "9", "0", "0", "1");
        // A matching mall does not beat a bigger promotion total.
        assertEquals(2, best("10", big, mineSmall));
    }

    @Test
    public void theSamePriceCountsOnlyForJoinedUsersWithACashback() throws Exception {
        PddDdkGoodsListItem cashback = item(1, "杯子", "a", "10", "0", "0", "1");
        // A listing at exactly 10 does not beat a price of 10 for a user who has not joined. It
        // does for a joined user with a cashback total of 1, but not with a total of 0.
        assertEquals(-1, best("10", cashback));
        UserData.getInstance().join_promote = true;
        assertEquals(1, best("10", cashback));
        assertEquals(-1, best("10", item(2, "杯子", "a", "10", "0", "0", "0")));
    }

    @Test
    public void errorRepliesAndEmptyListsHoldNoGoods() throws Exception {
        // An error reply is not ok and holds no list. An empty goods_list also yields null, not an
        // empty array.
        PddDdkGoodsSearchResponse error = new PddDdkGoodsSearchResponse(json("{\"error_code\":10001,\"error_msg\":\"keyword is required\"}"));
        assertFalse(error.isOk());
        assertNull(error.getGoods_list());
        PddDdkGoodsSearchResponse empty = new PddDdkGoodsSearchResponse(json("{\"error_code\":0,\"total_count\":0,\"goods_list\":[]}"));
        assertTrue(empty.isOk());
        assertNull(empty.getGoods_list());
        assertFalse("no error_code", new PddDdkGoodsSearchResponse(json("{\"goods_list\":[{}]}")).isOk());
        // A reply without error_code is not ok, and a null reply is not ok instead of throwing.
        assertFalse(new PddDdkGoodsSearchResponse(null).isOk());

        PddDdkGoodsPromotionUrlGenerateResponse url = new PddDdkGoodsPromotionUrlGenerateResponse(
                json("{\"error_code\":0,\"goods_promotion_url_list\":[{\"url\":\"https://x.example/p?a=1\"}]}"));
        assertEquals("https://x.example/p?a=1", url.getGoods_promotion_url_list()[0].getUrl());
        // The link list is kept only when error_code is 0. A list that arrives with a nonzero code
        // is dropped.
        assertNull(new PddDdkGoodsPromotionUrlGenerateResponse(json("{\"error_code\":60001,\"goods_promotion_url_list\":[{\"url\":\"u\"}]}"))
                .getGoods_promotion_url_list());
    }
}
