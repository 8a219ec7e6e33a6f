/*
 * A call expression node that holds the called expression and its arguments under the INVOKE type
 * code.
 */
package com.talralin.editor.js.parsing.ast;

public class JSInvokeNode extends JSCallNode
{
	public JSInvokeNode(JSNode expression, JSArgumentsNode arguments)
	{
		super(JSNodeTypes.INVOKE, expression, arguments);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
