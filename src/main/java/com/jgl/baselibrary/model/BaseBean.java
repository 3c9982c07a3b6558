/*
 * Empty serializable base type with no fields or behavior.
 */
package com.jgl.baselibrary.model;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
