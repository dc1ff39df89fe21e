/*
 * Describes a payment order of type WEIXIN_PAY. The request holds a public Param whose
 * constructors fill in the order details and stamp fixed type codes. The coupon form also captures
 * the current position from MainActivity's static lat and lng fields.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.view.MainActivity;

public class WeixinPayRequest extends BaseRequestBean {

    public Param param;
    /**
     * These are public and not final, so a Param takes whatever values they hold at the moment it
     * is constructed.
     */
    public static int ANDROID = 2;
    public static int WEIXIN_PAY = 1;

    public WeixinPayRequest(Param param) {
        this.param = param;
    }

    @Override
    public String toParams() {
        return null;
    }


    public  static  class Param{
        private String access_token;
        private String price;
        /**
         * Both constructors set this to 1.
         */
        private int obj_type;
        private String obj_id;
        private String telephone;
        private int plat_form;
        private int pay_type;

        /**
         * Stays null unless the coupon constructor is used.
         */
        private String coupon_id;

        /**
         * Filled only by the coupon constructor, from a LocationParams built on MainActivity's
         * coordinates.
         */
        private String location;
        /**
         * Starts as an empty string and changes only through setOutTradeNo. It has no getter, and
         * toString leaves it out.
         */
        private String out_trade_no = "";

        public void setOutTradeNo(String string) {
            this.out_trade_no = string;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getObj_type() {
            return obj_type;
        }

        public void setObj_type(int obj_type) {
            this.obj_type = obj_type;
        }

        public String getObj_id() {
            return obj_id;
        }

        public void setObj_id(String obj_id) {
            this.obj_id = obj_id;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public int getPlat_form() {
            return plat_form;
        }

        public void setPlat_form(int plat_form) {
            this.plat_form = plat_form;
        }

        public int getPay_type() {
            return pay_type;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        /**
         * Leaves coupon_id and location null and out_trade_no empty, and sets plat_form to 2 and
         * pay_type to 1 from the static codes.
         */
        public Param(String access_token, String price, String obj_id, String telephone) {
            this.access_token = access_token;
            this.price = price;
            this.obj_id = obj_id;
            this.telephone = telephone;
            this.obj_type = 1;
            this.plat_form = ANDROID;
            this.pay_type = WEIXIN_PAY;
        }

        public Param(String access_token, String price, String obj_id, String telephone, String coupon_id) {
            this.access_token = access_token;
            this.price = price;
            this.obj_id = obj_id;
            this.telephone = telephone;
            this.obj_type = 1;
            this.plat_form = ANDROID;
            this.pay_type = WEIXIN_PAY;
            this.coupon_id = coupon_id;
            // Each coordinate is turned into text by joining it with an empty string, and the
            // result is stored as a String at once. Later changes to MainActivity.lat or lng
            // therefore do not reach this Param.
            this.location = new LocationParams(MainActivity.lat + "", MainActivity.lng +"").toString();
        }

        /**
         * Lists every field except out_trade_no, and writes access_token and telephone in full.
         */
        @Override
        public String toString() {
            return "Param{" +
                    "access_token='" + access_token + '\'' +
                    ", price='" + price + '\'' +
                    ", obj_type=" + obj_type +
                    ", obj_id='" + obj_id + '\'' +
                    ", telephone='" + telephone + '\'' +
                    ", plat_form=" + plat_form +
                    ", pay_type=" + pay_type +
                    ", coupon_id='" + coupon_id + '\'' +
                    ", location='" + location + '\'' +
                    '}';
        }
    }
}
