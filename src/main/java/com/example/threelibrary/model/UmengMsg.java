package com.example.threelibrary.model;

import java.io.Serializable;

public class UmengMsg implements Serializable {
    public String activity;

    public String getActivity() {
        return activity;
    }
    public java.util.Map<String, String> bundle;

    public java.util.Map<String, String> getBundle() {
        return bundle;
    }
}
