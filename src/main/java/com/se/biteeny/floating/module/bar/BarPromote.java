/*
 * Bar shown after a jump succeeds. It always uses the bar_promote layout and builds one message
 * saying the purchase will use the coupon, earn cashback, or be cheaper by the price difference. A
 * click is forwarded once, and only while UserData's current module type is BAR_PROMOTE, to the
 * CLICK command configured for that type via FloatingCmd.doit.
 */
package com.se.biteeny.floating.module.bar;

import android.graphics.Point;

import com.se.biteeny.R;
import com.se.biteeny.UserData;
import com.se.biteeny.floating.FloatingCmd;
import com.se.biteeny.floating.FloatingCmdConfig;
import com.se.biteeny.floating.module.FloatigCmdType;
import com.se.biteeny.floating.module.FloatingAnimType;
import com.se.biteeny.floating.module.FloatingModule;
import com.se.biteeny.floating.module.FloatingModuleType;
import com.se.biteeny.floating.view.BallView.BallViewListener;
import com.se.biteeny.zyh.api.pdd.ddk.goodssearch.PddDdkGoodsListItem;

import java.math.BigDecimal;

public class BarPromote extends BarBase implements FloatingModule {

    public BarPromote() {
        // Fills resourceId and text1 before InitView reads them below.
        GetResourceId();

        listener = new BallViewListener() {

            @Override
            public void onDrag(Point pos) {

            }

            @Override
            public void onDragEnd() {

            }

            @Override
            public void onClick() {
                // Clicks are ignored unless BAR_PROMOTE is the current module type.
                if (UserData.getInstance().currentModuleType == FloatingModuleType.BAR_PROMOTE) {
                    if (hasClicked == false) {
                        hasClicked = true;

                        // The command is looked up by the current module type, which the check
                        // above has fixed as BAR_PROMOTE.
                        FloatingCmd.doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType, FloatigCmdType.CLICK));
                    }
                }
            }
        };
        // text2 and buttonText are never set here, so both reach the view as null.
        InitView(this.resourceId, this.text1, this.text2, this.buttonText);
    }

    @Override
    public void InitView(int _resourceId, String _text1, String _text2, String _buttonText) {
        super.InitView(_resourceId, _text1, _text2, _buttonText);
    }

    @Override
    public void Show(FloatingAnimType type) {
        super.Show(type);
    }

    @Override
    public void Remove(FloatingAnimType type) {
        super.Remove(type);
    }

    @Override
    public void Close() {
        super.Close();
    }

    public void GetResourceId() {
        // The layout is fixed; only text1 depends on the goods.
        this.resourceId = R.layout.bar_promote;

        PddDdkGoodsListItem goods = UserData.getInstance().goods;

        boolean coupon = BigDecimal.ZERO.compareTo(goods.getCoupon_discount()) < 0;
        boolean promotion = BigDecimal.ZERO.compareTo(goods.getPromotion_amount()) < 0;
        // Same rule as the goods bar: a promotion counts only if join_promote is true.
        promotion = promotion && UserData.getInstance().join_promote;
        if (coupon == true && promotion == true) {
            this.text1 = "已成功跳转，购买将自动使用优惠券¥"
                    + goods.getCoupon_discount()
                    + "，获得返现¥"
                    + goods.getPromotion_amount();
        } else if (coupon == true) {
            this.text1 = "已成功跳转，购买将自动使用优惠券¥"
                    + goods.getCoupon_discount();
        } else if (promotion == true) {
            this.text1 = "已成功跳转，购买将获得返现¥"
                    + goods.getPromotion_amount();
        } else {
            // No coupon and no joined promotion: states the saving perPromotePrice - finalPrice.
            // For example, 30 - 27.5 prints 2.5.
            this.text1 = "已成功跳转，购买将便宜"
                    + (UserData.getInstance().perPromotePrice.subtract(goods.finalPrice())) + "元";
        }
    }
}
