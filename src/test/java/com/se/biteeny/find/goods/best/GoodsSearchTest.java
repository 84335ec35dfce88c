/*
 * Runs a goods search end to end against the stub server and checks what the floating assistant
 * and the activity do with the result. openAssistantAsTheUser sets up a joined user with a token
 * and an open floating ball. search() starts PddDdkGoodsSearchEvent for TISSUE at a given price.
 * The outcome is read from UserData's module type and goods and from the bar text. Outside
 * floating mode, the found goods open as a page instead, limited by the cool-down count that the
 * page config sets.
 */
package com.se.biteeny.find.goods.best;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.se.biteeny.AppTestBase;
import com.se.biteeny.MainActivity;
import com.se.biteeny.R;
import com.se.biteeny.UserData;
import com.se.biteeny.floating.FloatingCmd;
import com.se.biteeny.floating.module.FloatingModuleType;
import com.se.biteeny.zyh.api.pdd.ddk.goodssearch.IPddDdkGoodsSearchResponse;
import com.se.biteeny.zyh.api.pdd.ddk.goodssearch.PddDdkGoodsSearchByKeyword;
import com.se.biteeny.zyh.api.pdd.ddk.goodssearch.PddDdkGoodsSearchResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GoodsSearchTest extends AppTestBase {

    private static final String TISSUE = "三层抽纸 100抽 24包";

    private static FloatingModuleType state() {
        return UserData.getInstance().currentModuleType;
    }

    /** The text of the floating bar that shows, or null. */
    private static String barText() {
        // GIF windows have no text1, so the first window that has one is the bar. With no bar,
        // this returns null.
        for (View window : windows()) {
            TextView text = window.findViewById(R.id.text1);
            if (text != null) return text.getText().toString();
        }
        return null;
    }

    private void openAssistantAsTheUser() {
        startLoaded();
        UserData.getInstance().accessibility = true;
        // The token and join_promote are set before the ball opens. The bar's final price then
        // counts the cashback, and the promotion link carries the token.
        jsCall("setusertoken=tk-1");
        jsCall("setuserpromote=join");
        jsCall("setfloatingstate=open");
    }

    private void search(String name, String price) {
        PddDdkGoodsSearchEvent.create().search(UserData.getInstance().user_token, name, "某小店",
                new BigDecimal(price), null, activity);
    }

    @Test
    public void aCheaperListingShowsTheGoodsBarThenItsMiniIcon() {
        openAssistantAsTheUser();
        // At 30.00 the search passes through BALL_SEARCHING to BAR_GOODS for goods 1001. Its final
        // price of 23.70 is 29.90 less the 5.00 coupon and the 1.20 cashback. The bar then gives
        // way to MINI_HAS_GOODS.
        search(TISSUE, "30.00");
        assertEquals(FloatingModuleType.BALL_SEARCHING, state());
        waitFor("the goods bar", () -> "可领优惠券¥5.00，返现¥1.20，到手价¥23.70".equals(barText()));
        assertEquals(FloatingModuleType.BAR_GOODS, state());
        assertEquals(1001, UserData.getInstance().goods.getGoods_id());
        waitFor("the mini icon after 5 s", () -> state() == FloatingModuleType.MINI_HAS_GOODS && barText() == null);
    }

    @Test
    public void nothingCheaperShowsTheNoneState() {
        openAssistantAsTheUser();
        search(TISSUE, "20.00");
        // At 20.00 no listing qualifies, so the state becomes BALL_NONE and no goods are kept.
        waitFor("the none state", () -> state() == FloatingModuleType.BALL_NONE);
        assertNull(UserData.getInstance().goods);
    }

    @Test
    public void theGoodsBarOpensThePromotionLinkOnceThenThePromotionBarShows() {
        openAssistantAsTheUser();
        search(TISSUE, "30.00");
        waitFor("the goods bar", () -> barText() != null);
        // The bar is taken to be the last window added.
        windows().get(windows().size() - 1).performClick();

        // peek waits without consuming, so the same intent can then be taken and checked.
        waitFor("the app brought to front", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent front = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());
        // The promotion link opens only on the next resume, and only once: a second pause and
        // resume starts nothing. The link carries goods_id, pid 0 and cpsSign set to the token.
        controller.pause().resume();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=1001&pid=0&cpsSign=tk-1",
                goods.getDataString());
        controller.pause().resume();
        assertNull("opened once", shadowOf(activity).getNextStartedActivity());

        // With goods found, changePage(true) switches to BAR_PROMOTE, whose text repeats the
        // coupon and cashback.
        FloatingCmd.changePage(true);
        assertEquals(FloatingModuleType.BAR_PROMOTE, state());
        waitFor("the promotion bar", () -> "已成功跳转，购买将自动使用优惠券¥5.00，获得返现¥1.20".equals(barText()));
    }

    @Test
    public void searchesAreNumberedInTheOrderTheyAreMadeBeforeAnyWorkerRuns() {
        Thread caller = Thread.currentThread();
        List<Long> announced = new ArrayList<>();
        IPddDdkGoodsSearchResponse recorder = new IPddDdkGoodsSearchResponse() {
            @Override
            public void idx(long idx) {
                // Only calls on the caller's thread are recorded. Two consecutive numbers
                // therefore prove that each search is numbered synchronously, before its worker
                // runs.
                if (Thread.currentThread() == caller) announced.add(idx);
            }

            @Override
            public void pddDdkGoodsSearchResponse(long idx, PddDdkGoodsSearchResponse response) {
            }
        };
        PddDdkGoodsSearchByKeyword.search(TISSUE, 1, 50, recorder);
        PddDdkGoodsSearchByKeyword.search(TISSUE, 1, 50, recorder);
        assertEquals(2, announced.size());
        assertEquals(announced.get(0) + 1, (long) announced.get(1));
    }

    @Test
    public void outsideFloatingModeTheFoundGoodsOpenUnlessCoolingDown() throws Exception {
        startLoaded();
        jsCall("setuserconfig={\"coldDownJumpPageCount\":3}");
        // With the floating ball not opened, the found goods open directly: first the app comes to
        // front, then the goods page on resume.
        search(TISSUE, "30.00");
        waitFor("the app brought to front", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        String goods = shadowOf(activity).getNextStartedActivity().getDataString();
        // Without join_promote the cashback does not count: 27.50 - 3.00 is the lowest.
        assertTrue(goods, goods.endsWith("?goods_id=1003&pid=0"));
        // Opening the page sets the cool-down counter to the configured 3.
        assertEquals(3, UserData.getInstance().searchJumpPageColdDown);

        search(TISSUE, "30.00");
        // A fixed sleep is used because a cooling-down search gives no event to wait for.
        // Afterwards, no page may be pending in OpenGoodsPage.
        Thread.sleep(1500);
        assertNull(OpenGoodsPage.getInstance().getOpenIt());
    }
}
