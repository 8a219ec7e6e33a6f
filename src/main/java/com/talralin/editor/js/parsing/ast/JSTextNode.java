package com.talralin.editor.js.parsing.ast;

/**
 * A node that is its source text: a name or a literal.
 */
public abstract class JSTextNode extends JSNode
{
	private final String text;

	protected JSTextNode(short type, String text)
	{
		super(type);
		this.text = text;
	}

	@Override
	public String getText()
	{
		return text;
	}
}
