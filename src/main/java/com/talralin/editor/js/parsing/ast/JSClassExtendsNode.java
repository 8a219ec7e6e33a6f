/*
 * Holds the expression after extends as its only child, which getExtends returns.
 */
package com.talralin.editor.js.parsing.ast;

public class JSClassExtendsNode extends JSNode
{
	public JSClassExtendsNode(JSNode expression)
	{
		super(JSNodeTypes.CLASS_EXTENDS, expression);
	}

	public JSNode getExtends()
	{
		return (JSNode) getChild(0);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
