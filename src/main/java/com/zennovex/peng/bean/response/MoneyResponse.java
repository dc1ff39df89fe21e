/*
 * Models a currency-conversion response. Besides the inherited base fields, it carries a reason
 * string and a list of Result rows. Each row is a flat set of string fields: two currency ids with
 * their names, a currencyFD value, an exchange value, a result and an update time. Every value is
 * kept as text, so any numeric use needs parsing by the caller. toString on the outer object
 * embeds the list, which prints each row through Result.toString.
 */
package com.zennovex.peng.bean.response;

import java.util.List;

public class MoneyResponse extends BaseResponseBean {
    private String reason;
    /**
     * Null until setResult runs; no default list is created, so callers iterating it must check
     * for null first.
     */
    private List<Result> result;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // A null list prints as the bare word null, while a populated list prints as [Result{...},
        // Result{...}] through List.toString.
        return "MoneyResponse{" +
                "reason='" + reason + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Static nested, so rows can be built without an enclosing MoneyResponse instance; each getter
     * and setter pair reads or writes exactly one field, with no conversion or null handling.
     */
    public static class Result {
        private String currencyF;//币种ID
        private String currencyF_Name;
        private String currencyT;
        private String currencyT_Name;
        private String currencyFD;
        /**
         * Kept as a String, not a number, so no rounding or parsing happens here; a caller doing
         * arithmetic must convert it first.
         */
        private String exchange;
        private String result;//兑换结果
        /**
         * Stored as the raw text received; no date parsing or format check is applied.
         */
        private String updateTime;

        public void setCurrencyF(String currencyF) {
            this.currencyF = currencyF;
        }

        public void setCurrencyF_Name(String currencyF_Name) {
            this.currencyF_Name = currencyF_Name;
        }

        public void setCurrencyT(String currencyT) {
            this.currencyT = currencyT;
        }

        public void setCurrencyT_Name(String currencyT_Name) {
            this.currencyT_Name = currencyT_Name;
        }

        public void setCurrencyFD(String currencyFD) {
            this.currencyFD = currencyFD;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getCurrencyF() {
            return currencyF;
        }

        public String getCurrencyF_Name() {
            return currencyF_Name;
        }

        public String getCurrencyT() {
            return currencyT;
        }

        public String getCurrencyT_Name() {
            return currencyT_Name;
        }

        public String getCurrencyFD() {
            return currencyFD;
        }

        public String getExchange() {
            return exchange;
        }

        public String getResult() {
            return result;
        }

        public String getUpdateTime() {
            return updateTime;
        }


        @Override
        public String toString() {
            // Each field is wrapped in quotes, so a null field prints as 'null', the same as the
            // four-letter text null would.
            return "Result{" +
                    "currencyF='" + currencyF + '\'' +
                    ", currencyF_Name='" + currencyF_Name + '\'' +
                    ", currencyT='" + currencyT + '\'' +
                    ", currencyT_Name='" + currencyT_Name + '\'' +
                    ", currencyFD='" + currencyFD + '\'' +
                    ", exchange='" + exchange + '\'' +
                    ", result='" + result + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    '}';
        }
    }

}
