package com.talralin.editor.js.parsing.ast;

/**
 * A catch clause: its identifier, an optional condition and its body.
 */
public class JSCatchNode extends JSNode
{
	public JSCatchNode(JSNode... identifierConditionBody)
	{
		super(JSNodeTypes.CATCH, identifierConditionBody);
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
