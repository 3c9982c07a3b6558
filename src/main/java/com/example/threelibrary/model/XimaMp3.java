package com.example.threelibrary.model;

import java.io.Serializable;

public class XimaMp3 implements Serializable {
    public boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
