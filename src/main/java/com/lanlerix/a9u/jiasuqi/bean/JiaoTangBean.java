package com.lanlerix.a9u.jiasuqi.bean;

import java.io.Serializable;

/** A church as the nearby list shows it. */
public class JiaoTangBean implements Serializable {
    public String name;

    public String getName() {
        return name;
    }
}
