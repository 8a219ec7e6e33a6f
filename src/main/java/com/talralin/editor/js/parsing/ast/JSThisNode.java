/*
 * The this keyword as a childless node whose text is always "this".
 */
package com.talralin.editor.js.parsing.ast;

public class JSThisNode extends JSNode
{
	public JSThisNode()
	{
		super(JSNodeTypes.THIS);
	}

	@Override
	public String getText()
	{
		return "this";
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
