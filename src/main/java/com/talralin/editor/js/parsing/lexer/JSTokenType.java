package com.talralin.editor.js.parsing.lexer;

/**
 * The operators a binary boolean operator node can hold.
 */
public enum JSTokenType
{
	EQUAL_EQUAL("=="), EXCLAMATION_EQUAL("!="), EQUAL_EQUAL_EQUAL("==="), EXCLAMATION_EQUAL_EQUAL("!=="), LESS("<"),
	GREATER(">"), LESS_EQUAL("<="), GREATER_EQUAL(">="), INSTANCEOF("instanceof"), IN("in"),
	AMPERSAND_AMPERSAND("&&"), PIPE_PIPE("||");

	private final String text;

	private JSTokenType(String text)
	{
		this.text = text;
	}

	/**
	 * @param operator
	 * @return the constant of that operator text, null for an unknown one
	 */
	public static JSTokenType get(String operator)
	{
		for (JSTokenType type : values())
		{
			if (type.text.equals(operator))
			{
				return type;
			}
		}
		return null;
	}
}
