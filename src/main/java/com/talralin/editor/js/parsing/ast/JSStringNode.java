package com.talralin.editor.js.parsing.ast;

public class JSStringNode extends JSNode
{
	private final String text;

	public JSStringNode(String text)
	{
		super(JSNodeTypes.STRING);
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
