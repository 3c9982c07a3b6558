/*
 * Serializable holder of a push message's target activity name and its string extras, each exposed
 * through a getter.
 */
package com.example.threelibrary.model;

import java.io.Serializable;
import java.util.Map;

public class UmengMsg implements Serializable {
    public String activity;

    public String getActivity() {
        return activity;
    }
    public Map<String, String> bundle;

    public Map<String, String> getBundle() {
        return bundle;
    }
}
