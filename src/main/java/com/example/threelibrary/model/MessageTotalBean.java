/*
 * A serializable bean with one integer total, read through getTotal.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

public class MessageTotalBean implements Serializable {
    public int total;

    public int getTotal() {
        return total;
    }
}
