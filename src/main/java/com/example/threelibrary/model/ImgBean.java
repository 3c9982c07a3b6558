/*
 * A serializable bean holding one image URL in a public field.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

public class ImgBean implements Serializable {
    public String imgUrl;
}
