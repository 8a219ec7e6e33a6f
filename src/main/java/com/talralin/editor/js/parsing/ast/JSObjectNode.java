/*
 * An object literal node whose children are its non-null name-value pairs, in order.
 */
package com.talralin.editor.js.parsing.ast;

public class JSObjectNode extends JSNode
{
	public JSObjectNode(JSNameValuePairNode... pairs)
	{
		super(JSNodeTypes.OBJECT_LITERAL, pairs);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
