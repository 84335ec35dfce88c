/*
 * Bar shown when a goods item is found. Its layout, text and button label are chosen from
 * UserData's current goods by whether a coupon and a joined promotion apply, quoting coupon,
 * cashback and final price. A click opens the goods page through OpenGoodsPage with the user token
 * and goods id. The overrides only delegate to BarBase.
 */
package com.se.biteeny.floating.module.bar;

import android.graphics.Point;

import com.se.biteeny.MainActivity;
import com.se.biteeny.R;
import com.se.biteeny.UserData;
import com.se.biteeny.find.goods.best.OpenGoodsPage;
import com.se.biteeny.floating.module.FloatingAnimType;
import com.se.biteeny.floating.module.FloatingModule;
import com.se.biteeny.floating.view.BallView.BallViewListener;
import com.se.biteeny.zyh.api.pdd.ddk.goodssearch.PddDdkGoodsListItem;

import java.math.BigDecimal;

public class BarHasGoods extends BarBase implements FloatingModule {

    public BarHasGoods() {
        // Must run before InitView below, which reads the resourceId, text1 and buttonText this
        // fills.
        GetResourceId();

        listener = new BallViewListener() {
            @Override
            public void onDragEnd() {

            }

            @Override
            public void onDrag(Point pos) {

            }

            @Override
            public void onClick() {
                // Only the first click opens the page; later clicks on this instance are ignored.
                if (hasClicked == false) {
                    hasClicked = true;

                    OpenGoodsPage.getInstance().generate(UserData.getInstance().user_token
                            , UserData.getInstance().goods.getGoods_id()
                            , null, MainActivity.instance);
                }
            }

        };
        // text2 is never set in this class, so the view receives null for it.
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

    private void GetResourceId() {

        PddDdkGoodsListItem goods = UserData.getInstance().goods;

        // compareTo below zero means the amount is strictly positive. For example, a coupon
        // discount of 3 gives ZERO.compareTo(3) = -1, so coupon is true, while 0 or less leaves it
        // false.
        boolean coupon = BigDecimal.ZERO.compareTo(goods.getCoupon_discount()) < 0;
        boolean promotion = BigDecimal.ZERO.compareTo(goods.getPromotion_amount()) < 0;
        // A positive promotion amount counts only when join_promote is true; otherwise the
        // coupon-only or fallback branch is taken.
        promotion = promotion && UserData.getInstance().join_promote;
        if (coupon == true && promotion == true) {
            this.resourceId = R.layout.bar_goods_discount_promote;
            this.text1 = "可领优惠券¥" + goods.getCoupon_discount() + "，返现¥" + goods.getPromotion_amount() + "，到手价¥" + goods.finalPrice();
            this.buttonText = "领取";
        } else if (coupon == true) {
            this.resourceId = R.layout.bar_goods_discount;
            this.text1 = "可领优惠券¥" + goods.getCoupon_discount() + "，券后价¥" + goods.finalPrice();
            this.buttonText = "领取";
        } else if (promotion == true) {
            this.resourceId = R.layout.bar_goods_promote;
            this.text1 = "可返现金¥" + goods.getPromotion_amount() + "，到手价¥" + goods.finalPrice();
            this.buttonText = "领取";
        } else {
            this.resourceId = R.layout.bar_goods_promote;
            // Fallback when neither applies: reuses the promote layout, labels the button
            // differently and shows perPromotePrice minus finalPrice. For example, 25.00 - 19.90
            // prints 5.10; the difference is printed as is, even if zero or negative.
            this.text1 = "已找到不同商户的同样商品，便宜" + (UserData.getInstance().perPromotePrice.subtract(goods.finalPrice())) + "元";
            this.buttonText = "跳转";
        }
    }
}
