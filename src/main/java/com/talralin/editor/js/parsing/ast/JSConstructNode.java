/*
 * A new expression: the constructed expression and its arguments, laid out as in a call.
 */
package com.talralin.editor.js.parsing.ast;

public class JSConstructNode extends JSCallNode
{
	public JSConstructNode(JSNode expression, JSArgumentsNode arguments)
	{
		super(JSNodeTypes.CONSTRUCT, expression, arguments);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
