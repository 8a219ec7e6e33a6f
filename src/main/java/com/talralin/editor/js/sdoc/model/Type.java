package com.talralin.editor.js.sdoc.model;

/**
 * A type named in a documentation block. Its name is its full source text, e.g. "Array&lt;String&gt;".
 */
public class Type
{
	private final String name;

	public Type(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * @return the type's source text, which is its name
	 */
	public String toSource()
	{
		return name;
	}
}
