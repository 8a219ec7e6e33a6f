package com.talralin.editor.js.parsing.ast;

/**
 * A call or construction: the expression called and its arguments.
 */
public abstract class JSCallNode extends JSNode
{
	protected JSCallNode(short type, JSNode expression, JSArgumentsNode arguments)
	{
		super(type, expression, arguments);
	}

	public JSNode getExpression()
	{
		return (JSNode) getChild(0);
	}

	public JSArgumentsNode getArguments()
	{
		return (JSArgumentsNode) getChild(1);
	}
}
