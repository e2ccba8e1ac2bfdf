/*
 * A date heading of the history list; it holds only the date string and always reports itself as a
 * section.
 */
package com.dralavio.pojo;

public class RechargeHistorySectionPojo implements RechargeHistory {

    private final String date;

    public RechargeHistorySectionPojo(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
