package com.talralin.editor.js.utils;

import com.talralin.editor.common.AbstractThemeableEditor;
import com.talralin.editor.js.inferencing.JSTypeUtil;
import com.talralin.editor.js.parsing.ast.JSGetPropertyNode;
import com.talralin.editor.js.parsing.ast.JSInvokeNode;
import com.talralin.editor.js.parsing.ast.JSNode;
import com.talralin.editor.js.parsing.ast.JSStringNode;
import com.talralin.index.core.Index;
import com.talralin.parsing.ast.IParseNode;

import java.util.List;

/**
 * The element types of the tags that DOM calls name.
 */
public final class DOMAssistUtils
{
	private DOMAssistUtils()
	{
	}

	/**
	 * Adds the element type of the tag that <code>createElement</code> names, and an array of the element type of
	 * the tag that <code>getElementsByTagName</code> names. The editor and the current node do not change them.
	 */
	public static void inferrerHTMLDomTypes(AbstractThemeableEditor editor, JSInvokeNode invoke, JSNode currentNode,
			List<String> domTypes)
	{
		String tag = getTagName(invoke, "createElement");
		if (tag != null)
		{
			domTypes.add(getElementType(null, tag));
		}
		tag = getTagName(invoke, "getElementsByTagName");
		if (tag != null)
		{
			domTypes.add(JSTypeUtil.createGenericArrayType(getElementType(null, tag)));
		}
	}

	/**
	 * @return the tag of a call <code>x.method("tag")</code>, else null (also for an empty tag)
	 */
	public static String getTagName(JSInvokeNode invoke, String method)
	{
		IParseNode argument = invoke.getArguments().getChild(0);
		if (!(invoke.getExpression() instanceof JSGetPropertyNode) || !(argument instanceof JSStringNode)
				|| argument.getText().length() < 3 || !method.equals(((JSGetPropertyNode) invoke.getExpression()).getRightHandSide().getText()))
		{
			return null;
		}
		String text = argument.getText();
		return text.substring(1, text.length() - 1).toLowerCase();
	}

	/**
	 * @param index
	 *            the index that must hold the type, or null where no index is at hand
	 * @return <code>HTMLInputElement</code> for <code>input</code>; <code>HTMLElement</code> for a tag the index
	 *         has no type for
	 */
	public static String getElementType(Index index, String tag)
	{
		String type = "HTML" + Character.toUpperCase(tag.charAt(0)) + tag.substring(1) + "Element";
		return index == null || index.getType(type) != null ? type : "HTMLElement";
	}
}
