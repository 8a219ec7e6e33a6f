/*
 * A string literal leaf that holds its source text under the STRING type.
 */
package com.talralin.editor.js.parsing.ast;

public class JSStringNode extends JSTextNode
{
	public JSStringNode(String text)
	{
		super(JSNodeTypes.STRING, text);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
