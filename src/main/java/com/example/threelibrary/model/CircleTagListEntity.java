/*
 * A serializable bean holding one integer id, read through getId.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

public class CircleTagListEntity implements Serializable {
    public int id;

    public int getId() {
        return id;
    }
}
