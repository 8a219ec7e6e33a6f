/*
 * Declaration of one identifier, which is child 0, with its initial value as child 1.
 */
package com.talralin.editor.js.parsing.ast;

public class JSDeclarationNode extends JSNode
{
	public JSDeclarationNode(JSIdentifierNode identifier, JSNode value)
	{
		super(JSNodeTypes.DECLARATION, identifier, value);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
