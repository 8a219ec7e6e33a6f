/*
 * A prefix operator node over one operand, with the operator's type code supplied by the caller.
 */
package com.talralin.editor.js.parsing.ast;

public class JSPreUnaryOperatorNode extends JSNode
{
	public JSPreUnaryOperatorNode(short type, JSNode expression)
	{
		super(type, expression);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
