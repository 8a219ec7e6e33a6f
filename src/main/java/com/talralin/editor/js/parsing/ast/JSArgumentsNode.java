/*
 * Holds a call's argument expressions as its children, in the order given, and sends the walker to
 * its own overload.
 */
package com.talralin.editor.js.parsing.ast;

public class JSArgumentsNode extends JSNode
{
	public JSArgumentsNode(JSNode... arguments)
	{
		super(JSNodeTypes.ARGUMENTS, arguments);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
