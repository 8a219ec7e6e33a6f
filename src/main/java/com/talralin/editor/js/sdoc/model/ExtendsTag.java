/*
 * An @extends documentation tag that carries the parent types it names.
 */
package com.talralin.editor.js.sdoc.model;

import java.util.List;

public class ExtendsTag extends Tag
{
	public ExtendsTag(List<Type> types)
	{
		super(TagType.EXTENDS, types);
	}
}
