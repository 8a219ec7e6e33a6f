package com.talralin.editor.js.contentassist.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter of a function: its name, the names of its types and its possible values.
 */
public class ParameterElement
{
	private String name;
	private final List<String> types = new ArrayList<String>();
	private final List<ValueElement> values = new ArrayList<ValueElement>();

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public List<String> getTypes()
	{
		return types;
	}

	public void addType(String type)
	{
		if (!types.contains(type))
		{
			types.add(type);
		}
	}

	public List<ValueElement> getValues()
	{
		return values;
	}
}
