package com.talralin.editor.js.parsing.lexer;

/**
 * A token of the source: its value is the text of an operator.
 */
public class JSToken
{
	public final Object value;

	public JSToken(Object value)
	{
		this.value = value;
	}
}
