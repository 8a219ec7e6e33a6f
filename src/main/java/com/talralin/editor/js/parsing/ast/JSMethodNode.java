package com.talralin.editor.js.parsing.ast;

/**
 * A method of a class; walkers visit it as a function.
 */
public class JSMethodNode extends JSFunctionNode
{
	public JSMethodNode(JSIdentifierNode name, JSNode parameters, JSNode body)
	{
		super(name, parameters, body);
	}
}
