package com.talralin.core.util;

import com.talralin.core.GetPropertor;
import com.talralin.core.IMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CollectionsUtil
{
	public static boolean isEmpty(Collection<?> collection)
	{
		return collection == null || collection.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> collection)
	{
		return !isEmpty(collection);
	}

	public static boolean isNotEmpty(Map<?, ?> map)
	{
		return map != null && !map.isEmpty();
	}

	/**
	 * @return the list, or an empty list for null
	 */
	public static <T> List<T> getListValue(List<T> list)
	{
		return list == null ? Collections.<T> emptyList() : list;
	}

	/**
	 * @return the property of each item, without repeats, in the items' order (empty for null)
	 */
	public static <T, R> Set<R> getPropertyList(Collection<T> collection, GetPropertor<T, R> propertor)
	{
		Set<R> result = new LinkedHashSet<R>();
		if (collection != null)
		{
			for (T item : collection)
			{
				result.add(propertor.getProperty(item));
			}
		}
		return result;
	}

	/**
	 * @return the mapped items, in order (empty for null)
	 */
	public static <T, R> List<R> map(Collection<T> collection, IMap<T, R> mapper)
	{
		List<R> result = new ArrayList<R>();
		if (collection != null)
		{
			for (T item : collection)
			{
				result.add(mapper.map(item));
			}
		}
		return result;
	}
}
