/*
 * Node with no children whose isEmpty is true, such as the name of an arrow function.
 */
package com.talralin.editor.js.parsing.ast;

public class JSEmptyNode extends JSNode
{
	public JSEmptyNode()
	{
		super(JSNodeTypes.EMPTY);
	}

	@Override
	public boolean isEmpty()
	{
		return true;
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
