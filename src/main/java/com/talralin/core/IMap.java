/*
 * Maps one item to a result; CollectionsUtil.map applies it per item.
 */
package com.talralin.core;

public interface IMap<T, R>
{
	R map(T item);
}
