package com.pelretra.dabai.bean.result;

/**
 * Body of the withdraw call: the amount, the hashed withdraw password and the target account
 * type.
 */
public class WithdrawParams {
    private int amount;
    private String pwd;
    private String type;

    /**
     * Same unit as WithdrawRecordResult.amount.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Takes the hashed value, never the plain password.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setType(String type) {
        this.type = type;
    }
}
