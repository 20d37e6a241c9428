package jiguang.chat.entity;

/**
 * The outcome of a clock-in shown in the result dialog.
 */
public class PunchError {

    public boolean isSuccess;
    public String tips;

    public PunchError(boolean isSuccess, String tips) {
        this.isSuccess = isSuccess;
        this.tips = tips;
    }
}
