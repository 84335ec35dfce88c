/*
 * Mini module shown when goods are found. Its drawable is picked from four badges, coupon plus
 * promotion, coupon, promotion, or a cheaper fallback, each in a left and a right variant matched
 * to the current floating point's side. A first click while MINI_HAS_GOODS is current runs that
 * type's configured CLICK command.
 */
package com.se.biteeny.floating.module.mini;

import android.graphics.Point;

import com.se.biteeny.R;
import com.se.biteeny.UserData;
import com.se.biteeny.floating.FloatingCmd;
import com.se.biteeny.floating.FloatingCmdConfig;
import com.se.biteeny.floating.module.FloatigCmdType;
import com.se.biteeny.floating.module.FloatingModule;
import com.se.biteeny.floating.module.FloatingModuleType;
import com.se.biteeny.floating.point.FloatingPoint;
import com.se.biteeny.floating.view.BallView.BallViewListener;

import java.math.BigDecimal;

public class MiniHasGoods extends MiniBase implements FloatingModule {

    public MiniHasGoods() {
        // Must come before InitView, which reads resourceId.
        this.resourceId = GetResourceId();

        listener = new BallViewListener() {
            @Override
            public void onDragEnd() {

            }

            @Override
            public void onDrag(Point pos) {

            }

            @Override
            public void onClick() {
                // Clicks count only while this module type is current, and only once because of
                // hasClicked.
                if (UserData.getInstance().currentModuleType == FloatingModuleType.MINI_HAS_GOODS) {
                    if (hasClicked == false) {
                        hasClicked = true;

                        FloatingCmd.doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType, FloatigCmdType.CLICK));
                    }
                }
            }
        };
        InitView(this.resourceId);
    }

    @Override
    public void InitView(int _resourceId) {
        super.InitView(_resourceId);
    }

    private int GetResourceId() {
        // True only for a strictly positive amount; zero or less gives false.
        boolean coupon = BigDecimal.ZERO.compareTo(UserData.getInstance().goods.getCoupon_discount()) < 0;
        boolean promotion = BigDecimal.ZERO.compareTo(UserData.getInstance().goods.getPromotion_amount()) < 0;
        // A promotion counts only if join_promote is true.
        promotion = promotion && UserData.getInstance().join_promote;

        FloatingPoint.SIDE side = FloatingPoint.getPoint(UserData.getInstance().getFloatingPointId()).getSide();

        // Checks run from most to least specific. For example, coupon 5 and promotion 2 with
        // join_promote true on the LEFT side return the promotion_coupon_left drawable; with
        // join_promote false the same goods fall through to coupon_left.
        if (coupon == true && promotion == true) {
            if (side == FloatingPoint.SIDE.LEFT)
                return R.drawable.floating_mini_promotion_coupon_left;
            else
                return R.drawable.floating_mini_promotion_coupon_right;
        }

        if (coupon == true) {
            if (side == FloatingPoint.SIDE.LEFT)
                return R.drawable.floating_mini_coupon_left;
            else
                return R.drawable.floating_mini_coupon_right;
        }

        if (promotion == true) {
            if (side == FloatingPoint.SIDE.LEFT)
                return R.drawable.floating_mini_promotion_left;
            else
                return R.drawable.floating_mini_promotion_right;
        }

        // Reached when neither a coupon nor a joined promotion applies; any side other than LEFT
        // gets the right drawable.
        if (side == FloatingPoint.SIDE.LEFT)
            return R.drawable.floating_mini_cheap_left;
        else
            return R.drawable.floating_mini_cheap_right;
    }
}
