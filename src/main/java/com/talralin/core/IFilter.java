/*
 * A predicate interface: include returns whether an item is kept.
 */
package com.talralin.core;

public interface IFilter<T>
{
	boolean include(T item);
}
