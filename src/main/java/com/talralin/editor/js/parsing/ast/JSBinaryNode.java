package com.talralin.editor.js.parsing.ast;

/**
 * A node with a left and a right hand side.
 */
public abstract class JSBinaryNode extends JSNode
{
	protected JSBinaryNode(short type, JSNode lhs, JSNode rhs)
	{
		super(type, lhs, rhs);
	}

	public JSNode getLeftHandSide()
	{
		return (JSNode) getChild(0);
	}

	public JSNode getRightHandSide()
	{
		return (JSNode) getLastChild();
	}
}
