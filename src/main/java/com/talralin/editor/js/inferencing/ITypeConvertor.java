package com.talralin.editor.js.inferencing;

import com.talralin.editor.js.contentassist.model.TypeElement;
import com.talralin.editor.js.convertor.ConvertorContext;
import com.talralin.editor.js.parsing.ast.JSNode;

import java.util.List;

/**
 * Gives extra types for an invoke or get-property node from the types of its callee or receiver.
 */
public interface ITypeConvertor
{
	/**
	 * @param context
	 * @param node
	 * @param types
	 *            the types of the node's callee or receiver
	 * @return the extra types, empty when the convertor does not apply
	 */
	List<TypeElement> convert(ConvertorContext context, JSNode node, List<TypeElement> types);
}
