/*
 * A numeric literal leaf that holds its source text under the NUMBER type.
 */
package com.talralin.editor.js.parsing.ast;

public class JSNumberNode extends JSTextNode
{
	public JSNumberNode(String text)
	{
		super(JSNodeTypes.NUMBER, text);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
