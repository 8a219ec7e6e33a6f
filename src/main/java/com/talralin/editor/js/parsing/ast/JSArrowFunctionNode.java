/*
 * A function whose name node is a JSEmptyNode, so it reads as unnamed but is otherwise handled
 * like any function.
 */
package com.talralin.editor.js.parsing.ast;

public class JSArrowFunctionNode extends JSFunctionNode
{
	public JSArrowFunctionNode(JSNode parameters, JSNode body)
	{
		super(new JSEmptyNode(), parameters, body);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
