package com.talralin.editor.js.parsing.ast;

public class JSInvokeNode extends JSNode
{
	public JSInvokeNode(JSNode expression, JSArgumentsNode arguments)
	{
		super(JSNodeTypes.INVOKE, expression, arguments);
	}

	public JSNode getExpression()
	{
		return (JSNode) getChild(0);
	}

	public JSArgumentsNode getArguments()
	{
		return (JSArgumentsNode) getChild(1);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
