package com.talralin.editor.js.contentassist.model;

/**
 * One of the values a property or parameter can take.
 */
public class ValueElement
{
	private final String name;

	public ValueElement(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
