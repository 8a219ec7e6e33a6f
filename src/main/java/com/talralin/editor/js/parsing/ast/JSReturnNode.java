/*
 * A return statement; getExpression gives the returned value, or null for a bare return because
 * null children are dropped.
 */
package com.talralin.editor.js.parsing.ast;

public class JSReturnNode extends JSNode
{
	public JSReturnNode(JSNode expression)
	{
		super(JSNodeTypes.RETURN, expression);
	}

	public JSNode getExpression()
	{
		return (JSNode) getChild(0);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
