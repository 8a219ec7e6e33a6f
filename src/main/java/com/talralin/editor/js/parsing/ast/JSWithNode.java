/*
 * A with statement: child 0 is the scope object expression, child 1 the body.
 */
package com.talralin.editor.js.parsing.ast;

public class JSWithNode extends JSNode
{
	public JSWithNode(JSNode expression, JSNode body)
	{
		super(JSNodeTypes.WITH, expression, body);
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
