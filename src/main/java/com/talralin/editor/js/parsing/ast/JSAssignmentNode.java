/*
 * Assignment whose left side is the target and whose right side is the assigned value.
 */
package com.talralin.editor.js.parsing.ast;

public class JSAssignmentNode extends JSBinaryNode
{
	public JSAssignmentNode(JSNode lhs, JSNode rhs)
	{
		super(JSNodeTypes.ASSIGN, lhs, rhs);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
