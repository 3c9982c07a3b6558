package com.example.threelibrary.util;

/** What an OnCommonListener is told: the action that happened. */
public class CallbackResult {
    private String action;

    public CallbackResult setAction(String action) {
        this.action = action;
        return this;
    }

    public String getAction() {
        return action;
    }
}
