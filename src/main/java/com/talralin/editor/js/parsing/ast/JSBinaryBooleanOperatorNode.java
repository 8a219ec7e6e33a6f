/*
 * Binary boolean operation whose operator text is wrapped once in a token at construction; the
 * operands are the left and right children.
 */
package com.talralin.editor.js.parsing.ast;

import com.talralin.editor.js.parsing.lexer.JSToken;

public class JSBinaryBooleanOperatorNode extends JSBinaryNode
{
	private final JSToken operator;

	public JSBinaryBooleanOperatorNode(JSNode lhs, String operator, JSNode rhs)
	{
		super(JSNodeTypes.BINARY_BOOLEAN, lhs, rhs);
		this.operator = new JSToken(operator);
	}

	public JSToken getOperator()
	{
		return operator;
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
