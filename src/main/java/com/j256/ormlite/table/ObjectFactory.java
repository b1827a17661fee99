/*
 * Declares a factory contract whose createObject call supplies a T.
 */
package com.j256.ormlite.table;

public abstract interface ObjectFactory<T> {
	public abstract T createObject();
}
