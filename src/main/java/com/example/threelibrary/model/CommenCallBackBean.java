/*
 * An empty serializable bean with no fields or methods.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

public class CommenCallBackBean implements Serializable {
}
