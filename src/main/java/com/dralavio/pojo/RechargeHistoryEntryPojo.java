/*
 * One recharge row of the history list. Amount, mobile and recharge type stay the server's strings
 * and never change after construction, and isSection is always false.
 */
package com.dralavio.pojo;

public class RechargeHistoryEntryPojo implements RechargeHistory {

    private final String amount;
    private final String mobile;
    private final String rechargeType;

    public RechargeHistoryEntryPojo(String amount, String mobile, String rechargeType) {
        this.amount = amount;
        this.mobile = mobile;
        this.rechargeType = rechargeType;
    }

    public String getAmount() {
        return amount;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
