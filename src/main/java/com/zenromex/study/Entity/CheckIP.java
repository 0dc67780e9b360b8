package com.zenromex.study.Entity;

/**
 * The IP check's answer: whether the caller's address is in the valid ranges.
 */
public class CheckIP {
    private boolean is_valid;

    public boolean isIs_valid() {
        return is_valid;
    }
}
