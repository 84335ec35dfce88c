/*
 * Models one goods entry from a search result and derives the price shown for it. The constructor
 * copies every field out of a SuperJSONObject in a single pass, so on bad input each field holds
 * whatever that wrapper's typed getter returns, and the three JSON lists become plain arrays.
 * PddDdkGoodsSearchResponse builds one item per element of its goods_list. After that the item is
 * a mutable holder. Each field has a setter with no checks, and finalPrice and sameMall read the
 * current fields on every call, so a setter change shows in their next result. finalPrice also
 * reads join_promote from UserData.getInstance(), the only state it uses from outside the item.
 */
package com.se.biteeny.zyh.api.pdd.ddk.goodssearch;

import com.se.biteeny.UserData;
import com.se.biteeny.zyh.api.json.SuperJSONArray;
import com.se.biteeny.zyh.api.json.SuperJSONObject;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One goods entry from a search result, filled entirely from the JSON fields of the same name.
 */
public class PddDdkGoodsListItem {
    private boolean has_mall_coupon;
    private long mall_coupon_id;
    /**
     * One of only two int fields, so unlike the long fields it reads as Integer.MIN_VALUE rather
     * than 0 when the JSON lacks it.
     */
    private int mall_coupon_discount_pct;
    private BigDecimal mall_coupon_min_order_amount;
    private BigDecimal mall_coupon_max_discount_amount;
    private long mall_coupon_total_quantity;
    private long mall_coupon_remain_quantity;
    /**
     * The Date fields come from SuperJSONObject.getDate, which treats the JSON number as epoch
     * milliseconds.
     */
    private Date mall_coupon_start_time;
    private Date mall_coupon_end_time;
    private Date create_at;
    /**
     * A missing or non-numeric goods_id reads as 0, so 0 cannot be told apart from an absent id.
     */
    private long goods_id;
    private String goods_name;
    private String goods_desc;
    private String goods_thumbnail_url;
    private String goods_image_url;
    private String[] goods_gallery_urls;
    private long sold_quantity;
    /**
     * Starting value for finalPrice. When this is null, finalPrice returns 0 whatever the
     * discounts are.
     */
    private BigDecimal min_group_price;
    private BigDecimal min_normal_price;
    private String mall_name;
    /**
     * Same Integer.MIN_VALUE fallback as mall_coupon_discount_pct.
     */
    private int merchant_type;
    private long category_id;
    private String category_name;
    private long opt_id;
    private String opt_name;
    private long[] opt_ids;
    private long[] cat_ids;
    private boolean mall_cps;
    private boolean has_coupon;
    private BigDecimal coupon_min_order_amount;
    /**
     * Subtracted in finalPrice whenever it is non-null.
     */
    private BigDecimal coupon_discount;
    private long coupon_total_quantity;
    private long coupon_remain_quantity;
    private Date coupon_start_time;
    private Date coupon_end_time;
    /**
     * Subtracted in finalPrice only while the user's join_promote flag is set.
     */
    private BigDecimal promotion_amount;
    /**
     * Stored and exposed only. finalPrice does not use it.
     */
    private BigDecimal promotion_amount_total;
    /**
     * The rating and percentage fields below are BigDecimals parsed from the JSON value's string
     * form, so a value that does not parse is left null.
     */
    private BigDecimal goods_eval_score;
    private long goods_eval_count;
    private BigDecimal avg_desc;
    private BigDecimal avg_lgst;
    private BigDecimal avg_serv;
    private BigDecimal desc_pct;
    private BigDecimal lgst_pct;
    private BigDecimal serv_pct;

    /**
     * Missing or mistyped fields take SuperJSONObject's fallbacks: booleans become false, longs 0,
     * ints Integer.MIN_VALUE, and strings, BigDecimals and Dates null. No field is validated.
     */
    public PddDdkGoodsListItem(SuperJSONObject jo){
        // Keys are looked up by exact name, and each lookup is independent, so one bad field never
        // stops the rest from being read.
        this.has_mall_coupon = jo.getBoolean("has_mall_coupon");
        this.mall_coupon_id = jo.getLong("mall_coupon_id");
        // Absent in the JSON means Integer.MIN_VALUE here, not 0.
        this.mall_coupon_discount_pct = jo.getInt("mall_coupon_discount_pct");
        this.mall_coupon_min_order_amount = jo.getBigDecimal("mall_coupon_min_order_amount");
        this.mall_coupon_max_discount_amount = jo.getBigDecimal("mall_coupon_max_discount_amount");
        this.mall_coupon_total_quantity = jo.getLong("mall_coupon_total_quantity");
        this.mall_coupon_remain_quantity = jo.getLong("mall_coupon_remain_quantity");
        // A time field missing from the JSON stays null rather than becoming the epoch.
        this.mall_coupon_start_time = jo.getDate("mall_coupon_start_time");
        this.mall_coupon_end_time = jo.getDate("mall_coupon_end_time");
        this.create_at = jo.getDate("create_at");
        this.goods_id = jo.getLong("goods_id");
        this.goods_name = jo.getString("goods_name");
        this.goods_desc = jo.getString("goods_desc");
        this.goods_thumbnail_url = jo.getString("goods_thumbnail_url");
        this.goods_image_url = jo.getString("goods_image_url");
        // The array stays null when the key is absent or the list is empty, never zero-length.
        // Individual entries can still be null if an element fails getString.
        SuperJSONArray ja = jo.getJsonArray("goods_gallery_urls");
        if(ja != null && ja.length() > 0){
            // length() is read once and used as the loop bound, so the array size and the number
            // of reads always match.
            int size = ja.length();
            this.goods_gallery_urls = new String[size];
            for(int i=0; i<size; i++){
                this.goods_gallery_urls[i] = ja.getString(i);
            }
        }

        this.sold_quantity = jo.getLong("sold_quantity");
        this.min_group_price = jo.getBigDecimal("min_group_price");
        this.min_normal_price = jo.getBigDecimal("min_normal_price");
        this.mall_name = jo.getString("mall_name");
        // Integer.MIN_VALUE when absent, like the other int field.
        this.merchant_type = jo.getInt("merchant_type");
        this.category_id = jo.getLong("category_id");
        this.category_name = jo.getString("category_name");
        this.opt_id = jo.getLong("opt_id");
        this.opt_name = jo.getString("opt_name");

        // Same rule as the gallery: null unless at least one element exists. Elements that fail to
        // read become 0.
        SuperJSONArray ja1 = jo.getJsonArray("opt_ids");
        if(ja1 != null && ja1.length() > 0){
            int size = ja1.length();
            this.opt_ids = new long[size];
            for(int i=0; i<size; i++){
                this.opt_ids[i] = ja1.getLong(i);
            }
        }

        // Null when absent or empty. Unreadable elements become 0.
        SuperJSONArray ja2 = jo.getJsonArray("cat_ids");
        if(ja2 != null && ja2.length() > 0){
            int size = ja2.length();
            this.cat_ids = new long[size];
            for(int i=0; i<size; i++){
                this.cat_ids[i] = ja2.getLong(i);
            }
        }

        this.mall_cps = jo.getBoolean("mall_cps");
        this.has_coupon = jo.getBoolean("has_coupon");
        // The coupon amounts are read whether or not has_coupon is true, so an item can carry a
        // discount while its flag says false.
        this.coupon_min_order_amount = jo.getBigDecimal("coupon_min_order_amount");
        this.coupon_discount = jo.getBigDecimal("coupon_discount");
        this.coupon_total_quantity = jo.getLong("coupon_total_quantity");
        this.coupon_remain_quantity = jo.getLong("coupon_remain_quantity");
        this.coupon_start_time = jo.getDate("coupon_start_time");
        this.coupon_end_time = jo.getDate("coupon_end_time");
        // Read unconditionally. Whether the promotion applies is decided later, in finalPrice.
        this.promotion_amount = jo.getBigDecimal("promotion_amount");
        this.promotion_amount_total = jo.getBigDecimal("promotion_amount_total");
        this.goods_eval_score = jo.getBigDecimal("goods_eval_score");
        this.goods_eval_count = jo.getLong("goods_eval_count");
        this.avg_desc = jo.getBigDecimal("avg_desc");
        this.avg_lgst = jo.getBigDecimal("avg_lgst");
        this.avg_serv = jo.getBigDecimal("avg_serv");
        this.desc_pct = jo.getBigDecimal("desc_pct");
        this.lgst_pct = jo.getBigDecimal("lgst_pct");
        this.serv_pct = jo.getBigDecimal("serv_pct");
    }
    /**
     * Price after the coupon and, for users who joined promotion, the promotion amount. Example:
     * 29.90 - 5.00 - 1.20 = 23.70 when joined, and 24.90 otherwise. There is no floor, so
     * discounts larger than the price give a negative value.
     */
    public BigDecimal finalPrice(){
        // BigDecimal.ZERO is an immutable shared constant, so returning it directly gives no
        // caller a way to change later results.
        BigDecimal zero = BigDecimal.ZERO;
        // Without a group price nothing else is applied, and the result is 0.
        if(this.min_group_price == null) return zero;

        // BigDecimal is immutable, and subtract returns a new object, so the stored
        // min_group_price is never altered by this method.
        BigDecimal result = this.min_group_price;

        // A missing coupon discount is skipped rather than treated as a failure. has_coupon is not
        // consulted.
        if(this.coupon_discount != null){
            // The result keeps the larger of the two scales. For example, 29.9 minus 5.00 gives
            // 24.90, not 24.9.
            result = result.subtract(this.coupon_discount);
        }

        if(this.promotion_amount != null){
            // The flag is read on every call, so the same item can report different prices as the
            // user's setting changes.
            if(UserData.getInstance().join_promote) {
                // The promotion is applied after the coupon. Because subtraction commutes, the
                // order changes only the intermediate value, not the result.
                result = result.subtract(this.promotion_amount);
            }
        }

        // This may be the same object as min_group_price when neither discount applied.
        return result;
    }
    /**
     * Exact, case-sensitive comparison of mall names. It is false if either side is null,
     * including when both are null.
     */
    public boolean sameMall(String mall){
        // This guard keeps equals from being called with a null argument.
        if(mall == null) return false;

        // The name is read through the getter, which returns the field directly.
        if(getMall_name() == null) return false;

        // There is no trimming or case folding, so "Shop" and "shop " count as different malls.
        return getMall_name().equals(mall);
    }

    public boolean isHas_mall_coupon() {
        return has_mall_coupon;
    }

    public void setHas_mall_coupon(boolean has_mall_coupon) {
        this.has_mall_coupon = has_mall_coupon;
    }

    public long getMall_coupon_id() {
        return mall_coupon_id;
    }

    public void setMall_coupon_id(long mall_coupon_id) {
        this.mall_coupon_id = mall_coupon_id;
    }

    /**
     * Integer.MIN_VALUE here means the JSON field was missing or not an int.
     */
    public int getMall_coupon_discount_pct() {
        return mall_coupon_discount_pct;
    }

    public void setMall_coupon_discount_pct(int mall_coupon_discount_pct) {
        this.mall_coupon_discount_pct = mall_coupon_discount_pct;
    }

    public BigDecimal getMall_coupon_min_order_amount() {
        return mall_coupon_min_order_amount;
    }

    public void setMall_coupon_min_order_amount(BigDecimal mall_coupon_min_order_amount) {
        this.mall_coupon_min_order_amount = mall_coupon_min_order_amount;
    }

    public BigDecimal getMall_coupon_max_discount_amount() {
        return mall_coupon_max_discount_amount;
    }

    public void setMall_coupon_max_discount_amount(BigDecimal mall_coupon_max_discount_amount) {
        this.mall_coupon_max_discount_amount = mall_coupon_max_discount_amount;
    }

    public long getMall_coupon_total_quantity() {
        return mall_coupon_total_quantity;
    }

    public void setMall_coupon_total_quantity(long mall_coupon_total_quantity) {
        this.mall_coupon_total_quantity = mall_coupon_total_quantity;
    }

    public long getMall_coupon_remain_quantity() {
        return mall_coupon_remain_quantity;
    }

    public void setMall_coupon_remain_quantity(long mall_coupon_remain_quantity) {
        this.mall_coupon_remain_quantity = mall_coupon_remain_quantity;
    }

    public Date getMall_coupon_start_time() {
        // Date is mutable and the stored object itself is returned, so a caller that changes it
        // changes this item's time as well.
        return mall_coupon_start_time;
    }

    public void setMall_coupon_start_time(Date mall_coupon_start_time) {
        this.mall_coupon_start_time = mall_coupon_start_time;
    }

    public Date getMall_coupon_end_time() {
        return mall_coupon_end_time;
    }

    public void setMall_coupon_end_time(Date mall_coupon_end_time) {
        this.mall_coupon_end_time = mall_coupon_end_time;
    }

    public Date getCreate_at() {
        return create_at;
    }

    public void setCreate_at(Date create_at) {
        this.create_at = create_at;
    }

    /**
     * 0 when the JSON had no usable goods_id.
     */
    public long getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(long goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getGoods_thumbnail_url() {
        return goods_thumbnail_url;
    }

    public void setGoods_thumbnail_url(String goods_thumbnail_url) {
        this.goods_thumbnail_url = goods_thumbnail_url;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    /**
     * Returns the stored array itself, so changes made by the caller affect this item. The value
     * is null when the JSON list was absent or empty.
     */
    public String[] getGoods_gallery_urls() {
        return goods_gallery_urls;
    }

    public void setGoods_gallery_urls(String[] goods_gallery_urls) {
        // The given array is kept by reference, and a zero-length array can be stored here even
        // though the constructor never produces one.
        this.goods_gallery_urls = goods_gallery_urls;
    }

    public long getSold_quantity() {
        return sold_quantity;
    }

    public void setSold_quantity(long sold_quantity) {
        this.sold_quantity = sold_quantity;
    }

    public BigDecimal getMin_group_price() {
        return min_group_price;
    }

    public void setMin_group_price(BigDecimal min_group_price) {
        // Passing null makes finalPrice return 0 from then on.
        this.min_group_price = min_group_price;
    }

    public BigDecimal getMin_normal_price() {
        return min_normal_price;
    }

    public void setMin_normal_price(BigDecimal min_normal_price) {
        this.min_normal_price = min_normal_price;
    }

    public String getMall_name() {
        return mall_name;
    }

    public void setMall_name(String mall_name) {
        // The new name takes part in sameMall's next comparison.
        this.mall_name = mall_name;
    }

    public int getMerchant_type() {
        // Integer.MIN_VALUE when the JSON lacked the field.
        return merchant_type;
    }

    public void setMerchant_type(int merchant_type) {
        this.merchant_type = merchant_type;
    }

    public long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public long getOpt_id() {
        return opt_id;
    }

    public void setOpt_id(long opt_id) {
        this.opt_id = opt_id;
    }

    public String getOpt_name() {
        return opt_name;
    }

    public void setOpt_name(String opt_name) {
        this.opt_name = opt_name;
    }

    /**
     * Stored array, not a copy. Null when the JSON list was absent or empty.
     */
    public long[] getOpt_ids() {
        return opt_ids;
    }

    public void setOpt_ids(long[] opt_ids) {
        // Kept by reference, like the gallery setter. The caller's later edits to the array show
        // through getOpt_ids.
        this.opt_ids = opt_ids;
    }

    /**
     * Stored array, not a copy. Null when the JSON list was absent or empty.
     */
    public long[] getCat_ids() {
        return cat_ids;
    }

    public void setCat_ids(long[] cat_ids) {
        // Kept by reference, and no length check is made.
        this.cat_ids = cat_ids;
    }

    public boolean isMall_cps() {
        return mall_cps;
    }

    public void setMall_cps(boolean mall_cps) {
        this.mall_cps = mall_cps;
    }

    public boolean isHas_coupon() {
        return has_coupon;
    }

    public void setHas_coupon(boolean has_coupon) {
        // Changing this flag has no effect on finalPrice.
        this.has_coupon = has_coupon;
    }

    public BigDecimal getCoupon_min_order_amount() {
        return coupon_min_order_amount;
    }

    public void setCoupon_min_order_amount(BigDecimal coupon_min_order_amount) {
        this.coupon_min_order_amount = coupon_min_order_amount;
    }

    public BigDecimal getCoupon_discount() {
        return coupon_discount;
    }

    public void setCoupon_discount(BigDecimal coupon_discount) {
        // Setting null removes the coupon step from finalPrice, and a negative value raises the
        // price.
        this.coupon_discount = coupon_discount;
    }

    public long getCoupon_total_quantity() {
        return coupon_total_quantity;
    }

    public void setCoupon_total_quantity(long coupon_total_quantity) {
        this.coupon_total_quantity = coupon_total_quantity;
    }

    public long getCoupon_remain_quantity() {
        return coupon_remain_quantity;
    }

    public void setCoupon_remain_quantity(long coupon_remain_quantity) {
        this.coupon_remain_quantity = coupon_remain_quantity;
    }

    public Date getCoupon_start_time() {
        return coupon_start_time;
    }

    public void setCoupon_start_time(Date coupon_start_time) {
        this.coupon_start_time = coupon_start_time;
    }

    public Date getCoupon_end_time() {
        // Returns the stored Date, not a copy.
        return coupon_end_time;
    }

    public void setCoupon_end_time(Date coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public BigDecimal getPromotion_amount() {
        return promotion_amount;
    }

    public void setPromotion_amount(BigDecimal promotion_amount) {
        // Takes effect in finalPrice only while join_promote is set.
        this.promotion_amount = promotion_amount;
    }

    public BigDecimal getPromotion_amount_total() {
        return promotion_amount_total;
    }

    public void setPromotion_amount_total(BigDecimal promotion_amount_total) {
        // Not used by finalPrice.
        this.promotion_amount_total = promotion_amount_total;
    }

    public BigDecimal getGoods_eval_score() {
        return goods_eval_score;
    }

    public void setGoods_eval_score(BigDecimal goods_eval_score) {
        // No range is enforced on any of the rating or percentage values.
        this.goods_eval_score = goods_eval_score;
    }

    public long getGoods_eval_count() {
        return goods_eval_count;
    }

    public void setGoods_eval_count(long goods_eval_count) {
        this.goods_eval_count = goods_eval_count;
    }

    public BigDecimal getAvg_desc() {
        return avg_desc;
    }

    public void setAvg_desc(BigDecimal avg_desc) {
        this.avg_desc = avg_desc;
    }

    public BigDecimal getAvg_lgst() {
        return avg_lgst;
    }

    public void setAvg_lgst(BigDecimal avg_lgst) {
        this.avg_lgst = avg_lgst;
    }

    public BigDecimal getAvg_serv() {
        return avg_serv;
    }

    public void setAvg_serv(BigDecimal avg_serv) {
        this.avg_serv = avg_serv;
    }

    public BigDecimal getDesc_pct() {
        return desc_pct;
    }

    public void setDesc_pct(BigDecimal desc_pct) {
        this.desc_pct = desc_pct;
    }

    public BigDecimal getLgst_pct() {
        return lgst_pct;
    }

    public void setLgst_pct(BigDecimal lgst_pct) {
        this.lgst_pct = lgst_pct;
    }

    public BigDecimal getServ_pct() {
        return serv_pct;
    }

    public void setServ_pct(BigDecimal serv_pct) {
        // Plain assignment, the same as every other setter here, with no check and no other field
        // updated.
        this.serv_pct = serv_pct;
    }
}
