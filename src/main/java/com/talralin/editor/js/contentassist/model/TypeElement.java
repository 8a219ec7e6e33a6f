package com.talralin.editor.js.contentassist.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A type: its members by name, the names of its parent types and, for a function, its return types. Two type
 * elements are equal when their names are.
 */
public class TypeElement
{
	private String name;
	private final Map<String, PropertyElement> properties = new LinkedHashMap<String, PropertyElement>();
	private final List<String> parentTypes = new ArrayList<String>();
	private final List<ReturnTypeElement> returnTypes = new ArrayList<ReturnTypeElement>();

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return the member of that name, null when the type has none
	 */
	public PropertyElement getProperty(String name)
	{
		return properties.get(name);
	}

	/**
	 * Adds the member, replacing one of the same name; a member without an owning type gets this type.
	 */
	public void addProperty(PropertyElement property)
	{
		if (property.getOwningType() == null)
		{
			property.setOwningType(name);
		}
		properties.put(property.getName(), property);
	}

	public void addParentType(String type)
	{
		if (!parentTypes.contains(type))
		{
			parentTypes.add(type);
		}
	}

	public void addParentType(TypeElement type)
	{
		addParentType(type.getName());
	}

	public List<String> getParentTypes()
	{
		return parentTypes;
	}

	public List<ReturnTypeElement> getReturnTypes()
	{
		return returnTypes;
	}

	public void addReturnType(ReturnTypeElement type)
	{
		returnTypes.add(type);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof TypeElement && Objects.equals(name, ((TypeElement) obj).name);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(name);
	}
}
