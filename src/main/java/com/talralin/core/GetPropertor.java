package com.talralin.core;

/**
 * Reads one property of an object.
 */
public interface GetPropertor<T, R>
{
	R getProperty(T obj);
}
