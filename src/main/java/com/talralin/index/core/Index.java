package com.talralin.index.core;

import com.talralin.editor.js.contentassist.model.TypeElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The types known to a project, by name.
 */
public class Index
{
	private final Map<String, TypeElement> types = new LinkedHashMap<String, TypeElement>();

	/**
	 * Adds the type, replacing one of the same name.
	 */
	public void addType(TypeElement type)
	{
		types.put(type.getName(), type);
	}

	/**
	 * @return the type of that name, null when unknown
	 */
	public TypeElement getType(String name)
	{
		return types.get(name);
	}

	/**
	 * @return the types, in the order they were first added
	 */
	public Collection<TypeElement> getTypes()
	{
		return new ArrayList<TypeElement>(types.values());
	}
}
