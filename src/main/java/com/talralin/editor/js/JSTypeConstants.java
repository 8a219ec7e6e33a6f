package com.talralin.editor.js;

import com.talralin.editor.js.contentassist.model.TypeElement;

public final class JSTypeConstants
{
	public static final String FUNCTION_TYPE = "Function";
	public static final String WINDOW_TYPE = "Window";
	public static final String ERROR_TYPE = "Error";

	/**
	 * The type of <code>$</code> and <code>jQuery</code>.
	 */
	public static final String FUNCTION_JQUERY = "Function<jQuery>";

	/**
	 * The type holding jQuery's static members.
	 */
	public static final String CLASS_JQUERY = "Class<jQuery>";

	/**
	 * An empty type named Window.
	 */
	public static final TypeElement EMPTY_WINDOW_TYPE = new TypeElement();

	static
	{
		EMPTY_WINDOW_TYPE.setName(WINDOW_TYPE);
	}
}
