package com.talralin.editor.js.parsing.ast;

public class JSIdentifierNode extends JSNode
{
	private final String text;

	public JSIdentifierNode(String text)
	{
		super(JSNodeTypes.IDENTIFIER);
		this.text = text;
	}

	@Override
	public String getText()
	{
		return text;
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
