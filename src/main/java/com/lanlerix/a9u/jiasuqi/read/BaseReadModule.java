/*
 * Empty abstract base type with no members of its own.
 */
package com.lanlerix.a9u.jiasuqi.read;

public abstract class BaseReadModule {
}
