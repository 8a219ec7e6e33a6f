/*
 * Maps a call of the jQuery function to the jQuery type. convert checks whether the callee types
 * hold one named Function<jQuery>. The probe built by createEmptyType matches any callee type of
 * that name, since TypeElement equality compares names only.
 */
package com.talralin.editor.js.convertor;

import com.talralin.editor.js.JSTypeConstants;
import com.talralin.editor.js.contentassist.model.TypeElement;
import com.talralin.editor.js.inferencing.ITypeConvertor;
import com.talralin.editor.js.inferencing.JSTypeUtil;
import com.talralin.editor.js.parsing.ast.JSInvokeNode;
import com.talralin.editor.js.parsing.ast.JSNode;

import java.util.Collections;
import java.util.List;

/**
 * A call of the jQuery function gives the jQuery type.
 */
public class JQueryTypeConvertor implements ITypeConvertor
{
	public List<TypeElement> convert(ConvertorContext context, JSNode node, List<TypeElement> types)
	{
		if (node instanceof JSInvokeNode
				&& types.contains(JSTypeUtil.createEmptyType(JSTypeConstants.FUNCTION_JQUERY)))
		{
			return List.of(JSTypeUtil.createEmptyType("jQuery"));
		}
		return Collections.emptyList();
	}
}
