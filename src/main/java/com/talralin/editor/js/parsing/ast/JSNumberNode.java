package com.talralin.editor.js.parsing.ast;

public class JSNumberNode extends JSNode
{
	private final String text;

	public JSNumberNode(String text)
	{
		super(JSNodeTypes.NUMBER);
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
