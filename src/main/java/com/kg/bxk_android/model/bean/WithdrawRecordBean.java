package com.kg.bxk_android.model.bean;

import java.io.Serializable;

/**
 * One withdrawal: its date in milliseconds, the amount in fen, the status (0 in progress, 1 paid,
 * 2 to 4 refused), the status text and the reason of a refusal.
 */
public class WithdrawRecordBean implements Serializable {

    private long withdrawDate;
    private long fundNum;
    private int status;
    private String text;
    private String reason;

    public long getWithdrawDate() {
        return withdrawDate;
    }

    public long getFundNum() {
        return fundNum;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getReason() {
        return reason;
    }
}
