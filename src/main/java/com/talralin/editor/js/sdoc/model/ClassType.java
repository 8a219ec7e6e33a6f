package com.talralin.editor.js.sdoc.model;

/**
 * The type "Class&lt;T&gt;" holding the static members of T.
 */
public class ClassType extends Type
{
	private final Type type;

	public ClassType(String name, Type type)
	{
		super(name);
		this.type = type;
	}

	/**
	 * @return the T of Class&lt;T&gt;
	 */
	public Type getType()
	{
		return type;
	}
}
