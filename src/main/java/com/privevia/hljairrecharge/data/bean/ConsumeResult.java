/*
 * Gson-mapped response describing consumption records: overall fee and discount totals, a count,
 * and a list of per-trip entries, each of which may carry its own list of deductions. The
 * @SerializedName keys fix the JSON names, so a Java field can be renamed freely, but changing a
 * key string stops that value from being filled. Amounts are boxed Integer, so a key missing from
 * the JSON leaves null rather than 0. The exceptions are preBalance and postBalance, which are
 * primitive long and default to 0.
 */
package com.privevia.hljairrecharge.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsumeResult {

    @SerializedName("allDisCountFee")
    private Integer allDisCountFee;
    @SerializedName("allFee")
    private Integer allFee;
    @SerializedName("consumeSize")
    private Integer consumeSize;
    /**
     * Null when the JSON has no lists key, so code iterating it needs a null check first.
     */
    @SerializedName("lists")
    private List<ListsDTO> lists;

    /////////////////////////////////////////////////////////////////////////////
    // 以下是getter/setter
    /////////////////////////////////////////////////////////////////////////////

    public Integer getAllDisCountFee() {
        return allDisCountFee;
    }

    public Integer getAllFee() {
        return allFee;
    }

    public Integer getConsumeSize() {
        return consumeSize;
    }

    public List<ListsDTO> getLists() {
        return lists;
    }

    public void setAllDisCountFee(Integer allDisCountFee) {
        this.allDisCountFee = allDisCountFee;
    }

    public void setAllFee(Integer allFee) {
        this.allFee = allFee;
    }

    public void setConsumeSize(Integer consumeSize) {
        this.consumeSize = consumeSize;
    }

    public void setLists(List<ListsDTO> lists) {
        this.lists = lists;
    }

    /**
     * One consumption entry inside lists, holding entry and exit station names and times, balances
     * before and after, and fee totals. It is a static nested class so Gson can create it without
     * an enclosing ConsumeResult instance.
     */
    public static class ListsDTO {
        @SerializedName("cardId")
        private String cardId;
        @SerializedName("deductionCount")
        private Integer deductionCount;
        @SerializedName("deductions")
        private List<DeductionsDTO> deductions;
        @SerializedName("eexitType")
        private Integer eexitType;
        @SerializedName("enStationName")
        private String enStationName;
        @SerializedName("enTime")
        private String enTime;
        @SerializedName("exStationName")
        private String exStationName;
        @SerializedName("exTime")
        private String exTime;
        @SerializedName("obuId")
        private String obuId;
        @SerializedName("openRoad")
        private Integer openRoad;
        @SerializedName("passRecordIds")
        private String passRecordIds;
        /**
         * Primitive long, so a missing key leaves 0, which cannot be told apart from a real zero
         * balance; the same holds for preBalance.
         */
        @SerializedName("postBalance")
        private long postBalance;
        @SerializedName("preBalance")
        private long preBalance;
        @SerializedName("serviceType")
        private Integer serviceType;
        @SerializedName("totalDisCountFee")
        private Integer totalDisCountFee;
        @SerializedName("totalFee")
        private Integer totalFee;
        @SerializedName("vehPlate")
        private String vehPlate;
        /**
         * Kept as a String here, unlike the int plateColor code in CardSignInfo, so no label
         * lookup is applied to it.
         */
        @SerializedName("vehPlateColor")
        private String vehPlateColor;

        public String getCardId() {
            return cardId;
        }

        public Integer getDeductionCount() {
            return deductionCount;
        }

        public List<DeductionsDTO> getDeductions() {
            return deductions;
        }

        public Integer getEexitType() {
            return eexitType;
        }

        public String getEnStationName() {
            return enStationName;
        }

        public String getEnTime() {
            return enTime;
        }

        public String getExStationName() {
            return exStationName;
        }

        public String getExTime() {
            return exTime;
        }

        public String getObuId() {
            return obuId;
        }

        public Integer getOpenRoad() {
            return openRoad;
        }

        public String getPassRecordIds() {
            return passRecordIds;
        }

        public long getPostBalance() {
            return postBalance;
        }

        public long getPreBalance() {
            return preBalance;
        }

        public Integer getServiceType() {
            return serviceType;
        }

        /**
         * Uses serviceType as an index into a six-entry label array. Index 0 holds the empty
         * string, so both 0 and any value above 5 yield "". Example: serviceType 3 picks 加油站交易金额.
         * serviceType is unboxed by intValue(), so it must not be null when this is called.
         */
        public String getServiceTypeString() {
            if (serviceType.intValue() > 5) {
                return "";
            } else {
                // The lookup array is rebuilt on each call; its blank first slot lets codes 1 to 5
                // index their labels directly.
                return (new String[] { "", "高速交易金额", "停车场交易金额", "加油站交易金额",
                        "服务区交易金额", "市政拓展交易金额" })[serviceType.intValue()];
            }
        }

        public Integer getTotalDisCountFee() {
            return totalDisCountFee;
        }

        public Integer getTotalFee() {
            return totalFee;
        }

        public String getVehPlate() {
            return vehPlate;
        }

        public String getVehPlateColor() {
            return vehPlateColor;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setDeductionCount(Integer deductionCount) {
            this.deductionCount = deductionCount;
        }

        public void setDeductions(List<DeductionsDTO> deductions) {
            this.deductions = deductions;
        }

        public void setEexitType(Integer eexitType) {
            this.eexitType = eexitType;
        }

        public void setEnStationName(String enStationName) {
            this.enStationName = enStationName;
        }

        public void setEnTime(String enTime) {
            this.enTime = enTime;
        }

        public void setExStationName(String exStationName) {
            this.exStationName = exStationName;
        }

        public void setExTime(String exTime) {
            this.exTime = exTime;
        }

        public void setObuId(String obuId) {
            this.obuId = obuId;
        }

        public void setOpenRoad(Integer openRoad) {
            this.openRoad = openRoad;
        }

        public void setPassRecordIds(String passRecordIds) {
            this.passRecordIds = passRecordIds;
        }

        public void setPostBalance(long postBalance) {
            this.postBalance = postBalance;
        }

        public void setPreBalance(long preBalance) {
            this.preBalance = preBalance;
        }

        public void setServiceType(Integer serviceType) {
            this.serviceType = serviceType;
        }

        public void setTotalDisCountFee(Integer totalDisCountFee) {
            this.totalDisCountFee = totalDisCountFee;
        }

        public void setTotalFee(Integer totalFee) {
            this.totalFee = totalFee;
        }

        public void setVehPlate(String vehPlate) {
            this.vehPlate = vehPlate;
        }

        public void setVehPlateColor(String vehPlateColor) {
            this.vehPlateColor = vehPlateColor;
        }

        /**
         * A single deduction within an entry's deductions list, also static nested so Gson can
         * construct it on its own.
         */
        public static class DeductionsDTO {
            @SerializedName("deductionFee")
            private Integer deductionFee;
            @SerializedName("deductionTime")
            private String deductionTime;
            /**
             * Declared as Object, so Gson stores whatever JSON appears here in generic form, such
             * as a map for an object or a list for an array, rather than as a typed bean.
             */
            @SerializedName("transactions")
            private Object transactions;
            @SerializedName("unitCount")
            private Integer unitCount;

            public Integer getDeductionFee() {
                return deductionFee;
            }

            public String getDeductionTime() {
                return deductionTime;
            }

            public Object getTransactions() {
                return transactions;
            }

            public Integer getUnitCount() {
                return unitCount;
            }

            public void setDeductionFee(Integer deductionFee) {
                this.deductionFee = deductionFee;
            }

            public void setDeductionTime(String deductionTime) {
                this.deductionTime = deductionTime;
            }

            public void setTransactions(Object transactions) {
                this.transactions = transactions;
            }

            public void setUnitCount(Integer unitCount) {
                this.unitCount = unitCount;
            }
        }
    }
}
