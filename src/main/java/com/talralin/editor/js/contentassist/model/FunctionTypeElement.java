package com.talralin.editor.js.contentassist.model;

/**
 * The type "Function" of a known function, which it keeps.
 */
public class FunctionTypeElement extends TypeElement
{
	private final FunctionElement function;

	public FunctionTypeElement(FunctionElement function)
	{
		this.function = function;
		setName("Function");
	}

	public FunctionElement toFunction()
	{
		return function;
	}
}
