/*
 * Property access a.b, whose text joins the two sides with a dot.
 */
package com.talralin.editor.js.parsing.ast;

public class JSGetPropertyNode extends JSBinaryNode
{
	public JSGetPropertyNode(JSNode lhs, JSNode rhs)
	{
		super(JSNodeTypes.GET_PROPERTY, lhs, rhs);
	}

	@Override
	public String getText()
	{
		// Uses each side's toString, so the text depends on how those nodes print.
		return getLeftHandSide() + "." + getRightHandSide();
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
