package com.talralin.editor.js.inferencing;

import com.talralin.editor.js.contentassist.model.TypeElement;
import com.talralin.editor.js.parsing.ast.JSInvokeNode;
import com.talralin.editor.js.parsing.ast.JSNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One symbol or property: the nodes assigned to it, its own properties, the calls of it and its cached types.
 */
public class JSPropertyCollection
{
	private final String name;
	private final Map<String, JSPropertyCollection> properties = new LinkedHashMap<String, JSPropertyCollection>();
	private final List<JSNode> values = new ArrayList<JSNode>();
	private final List<TypeElement> types = new ArrayList<TypeElement>();
	private final List<JSInvokeNode> calls = new ArrayList<JSInvokeNode>();

	public JSPropertyCollection(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public JSPropertyCollection getProperty(String name)
	{
		return properties.get(name);
	}

	/**
	 * @param name
	 * @return the property of that name, made when it is missing
	 */
	public JSPropertyCollection addProperty(String name)
	{
		return properties.computeIfAbsent(name, JSPropertyCollection::new);
	}

	public boolean hasProperty(String name)
	{
		return properties.containsKey(name);
	}

	public boolean hasProperties()
	{
		return !properties.isEmpty();
	}

	public List<String> getPropertyNames()
	{
		return new ArrayList<String>(properties.keySet());
	}

	public List<JSNode> getValues()
	{
		return values;
	}

	public void addValue(JSNode value)
	{
		values.add(value);
	}

	public List<TypeElement> getTypes()
	{
		return types;
	}

	public boolean hasTypes()
	{
		return !types.isEmpty();
	}

	public void addType(TypeElement type)
	{
		if (!types.contains(type))
		{
			types.add(type);
		}
	}

	/**
	 * @param type
	 *            the name of an empty type to add
	 */
	public void addType(String type)
	{
		addType(JSTypeUtil.createEmptyType(type));
	}

	public void clearTypes()
	{
		types.clear();
	}

	public List<JSInvokeNode> getCalls()
	{
		return calls;
	}

	public void addCall(JSInvokeNode call)
	{
		calls.add(call);
	}
}
