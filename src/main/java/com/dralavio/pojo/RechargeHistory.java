/*
 * Lets one list hold both kinds of row; isSection tells which kind a row is before it is cast.
 */
package com.dralavio.pojo;

/**
 * A row of the recharge history list: a date section or one recharge.
 */
public interface RechargeHistory {
    boolean isSection();
}
