/*
 * Element access a[b]: the object is on the left and the key expression is on the right.
 */
package com.talralin.editor.js.parsing.ast;

public class JSGetElementNode extends JSBinaryNode
{
	public JSGetElementNode(JSNode lhs, JSNode rhs)
	{
		super(JSNodeTypes.GET_ELEMENT, lhs, rhs);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
