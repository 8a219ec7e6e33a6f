/*
 * Identifier whose text is the name the scope builder declares and resolves.
 */
package com.talralin.editor.js.parsing.ast;

public class JSIdentifierNode extends JSTextNode
{
	public JSIdentifierNode(String text)
	{
		super(JSNodeTypes.IDENTIFIER, text);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
