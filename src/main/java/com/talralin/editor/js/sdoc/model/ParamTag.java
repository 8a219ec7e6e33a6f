/*
 * A @param tag, holding the parameter's name together with the types declared for it.
 */
package com.talralin.editor.js.sdoc.model;

import java.util.List;

public class ParamTag extends Tag
{
	private final String name;

	public ParamTag(String name, List<Type> types)
	{
		super(TagType.PARAM, types);
		this.name = name;
	}

	/**
	 * @return the name of the parameter
	 */
	public String getName()
	{
		return name;
	}
}
