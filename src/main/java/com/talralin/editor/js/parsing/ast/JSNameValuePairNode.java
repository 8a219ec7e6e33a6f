/*
 * One property of an object literal, with the name as child 0 and the value as child 1.
 */
package com.talralin.editor.js.parsing.ast;

public class JSNameValuePairNode extends JSNode
{
	public JSNameValuePairNode(JSNode name, JSNode value)
	{
		super(JSNodeTypes.NAME_VALUE_PAIR, name, value);
	}

	public JSNode getValue()
	{
		return (JSNode) getChild(1);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
