/*
 * Parenthesized expression that holds the inner expression as its only child.
 */
package com.talralin.editor.js.parsing.ast;

public class JSGroupNode extends JSNode
{
	public JSGroupNode(JSNode expression)
	{
		super(JSNodeTypes.GROUP, expression);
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
