package com.talralin.editor.js.sdoc.model;

import java.util.List;

/**
 * A tag of a documentation block (@param, @return, @extends, @type) with the types it names.
 */
public class Tag
{
	private final TagType type;
	private final List<Type> types;

	public Tag(TagType type, List<Type> types)
	{
		this.type = type;
		this.types = types;
	}

	public TagType getType()
	{
		return type;
	}

	public List<Type> getTypes()
	{
		return types;
	}
}
