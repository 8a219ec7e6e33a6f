package com.talralin.editor.js.inferencing;

import com.talralin.editor.js.parsing.ast.JSNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The symbols of the tree's root or of one function, and the scopes nested in it.
 */
public class JSScope
{
	private final JSScope parent;
	private final JSNode range;
	private final JSPropertyCollection object = new JSPropertyCollection("");
	private final List<JSScope> children = new ArrayList<JSScope>();

	public JSScope(JSScope parent, JSNode range)
	{
		this.parent = parent;
		this.range = range;
		if (parent != null)
		{
			parent.children.add(this);
		}
	}

	public JSScope getParentScope()
	{
		return parent;
	}

	/**
	 * @return the collection of this scope's local symbols
	 */
	public JSPropertyCollection getObject()
	{
		return object;
	}

	/**
	 * @return the node this scope covers
	 */
	public JSNode getRange()
	{
		return range;
	}

	/**
	 * @param name
	 * @return the symbol of that name in this scope or the nearest scope around it, else null
	 */
	public JSPropertyCollection getSymbol(String name)
	{
		for (JSScope scope = this; scope != null; scope = scope.parent)
		{
			if (scope.object.hasProperty(name))
			{
				return scope.object.getProperty(name);
			}
		}
		return null;
	}

	public boolean hasSymbol(String name)
	{
		return getSymbol(name) != null;
	}

	public List<String> getLocalSymbolNames()
	{
		return object.getPropertyNames();
	}

	/**
	 * @param typeName
	 *            a dotted name: <code>a.b</code> is the property b of symbol a
	 * @return the symbol or property of that name, else null
	 */
	public JSPropertyCollection getTypePropertyCollection(String typeName)
	{
		String[] names = typeName.split("\\.");
		JSPropertyCollection result = getSymbol(names[0]);
		for (int i = 1; i < names.length && result != null; i++)
		{
			result = result.getProperty(names[i]);
		}
		return result;
	}

	/**
	 * @param typeName
	 * @return whether the dotted name is a symbol or property that has properties
	 */
	public boolean hasType(String typeName)
	{
		JSPropertyCollection collection = getTypePropertyCollection(typeName);
		return collection != null && collection.hasProperties();
	}

	/**
	 * @param offset
	 * @return the innermost scope, this one or one nested in it, whose range holds the offset
	 */
	public JSScope getScopeAtOffset(int offset)
	{
		for (JSScope child : children)
		{
			if (child.range.contains(offset))
			{
				return child.getScopeAtOffset(offset);
			}
		}
		return this;
	}
}
