package com.talralin.editor.js.parsing.ast;

public class JSConstructNode extends JSNode
{
	public JSConstructNode(JSNode expression, JSArgumentsNode arguments)
	{
		super(JSNodeTypes.CONSTRUCT, expression, arguments);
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
