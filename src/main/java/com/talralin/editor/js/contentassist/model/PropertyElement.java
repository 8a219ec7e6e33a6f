package com.talralin.editor.js.contentassist.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * A member of a type: its name, the type owning it, its types and its possible values.
 */
public class PropertyElement
{
	private String name;
	private String owningType;
	private final List<ReturnTypeElement> types = new ArrayList<ReturnTypeElement>();
	private final List<ValueElement> values = new ArrayList<ValueElement>();

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getOwningType()
	{
		return owningType;
	}

	public void setOwningType(String owningType)
	{
		this.owningType = owningType;
	}

	public List<ReturnTypeElement> getTypes()
	{
		return types;
	}

	public List<String> getTypeNames()
	{
		return types.stream().map(ReturnTypeElement::getType).collect(Collectors.toList());
	}

	/**
	 * Adds a type of that name unless the property has one.
	 */
	public void addType(String type)
	{
		ReturnTypeElement element = new ReturnTypeElement();
		element.setType(type);
		addType(element);
	}

	/**
	 * Adds the type unless the property has one of the same name.
	 */
	public void addType(ReturnTypeElement type)
	{
		if (types.stream().noneMatch(t -> Objects.equals(t.getType(), type.getType())))
		{
			types.add(type);
		}
	}

	public List<ValueElement> getValues()
	{
		return values;
	}

	public void addValue(ValueElement value)
	{
		values.add(value);
	}
}
