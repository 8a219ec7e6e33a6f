/*
 * Gives the element type for a createElement call made on a document. convert takes the tag from
 * DOMAssistUtils. At the first callee type that is a function owned by Document or HTMLDocument,
 * it returns one type named from the index's element type for that tag. Otherwise it returns an
 * empty list.
 */
package com.talralin.editor.js.convertor;

import com.talralin.editor.js.contentassist.model.FunctionTypeElement;
import com.talralin.editor.js.contentassist.model.TypeElement;
import com.talralin.editor.js.inferencing.ITypeConvertor;
import com.talralin.editor.js.inferencing.JSTypeUtil;
import com.talralin.editor.js.parsing.ast.JSInvokeNode;
import com.talralin.editor.js.parsing.ast.JSNode;
import com.talralin.editor.js.utils.DOMAssistUtils;

import java.util.Collections;
import java.util.List;

/**
 * <code>createElement("tag")</code> on a document gives the element type of that tag.
 */
public class DOMTypeConvertor implements ITypeConvertor
{
	public List<TypeElement> convert(ConvertorContext context, JSNode node, List<TypeElement> types)
	{
		String tag = node instanceof JSInvokeNode ? DOMAssistUtils.getTagName((JSInvokeNode) node, "createElement")
				: null;
		for (TypeElement type : tag == null ? Collections.<TypeElement> emptyList() : types)
		{
			// Non-function types have no owning type here, so they never match.
			String owner = type instanceof FunctionTypeElement ? ((FunctionTypeElement) type).toFunction()
					.getOwningType() : null;
			if ("Document".equals(owner) || "HTMLDocument".equals(owner))
			{
				return List.of(JSTypeUtil.createEmptyType(DOMAssistUtils.getElementType(context.getIndex(), tag)));
			}
		}
		return Collections.emptyList();
	}
}
