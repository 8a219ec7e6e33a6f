package com.talralin.editor.js.inferencing;

import com.talralin.editor.js.JSTypeConstants;
import com.talralin.editor.js.parsing.ast.JSConstructNode;
import com.talralin.editor.js.parsing.ast.JSFunctionNode;
import com.talralin.editor.js.parsing.ast.JSIdentifierNode;
import com.talralin.editor.js.parsing.ast.JSNode;
import com.talralin.editor.js.parsing.ast.JSNumberNode;
import com.talralin.editor.js.parsing.ast.JSObjectNode;
import com.talralin.editor.js.parsing.ast.JSStringNode;
import com.talralin.index.core.Index;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The types that a literal, a function, an object, <code>new X</code> or a symbol's values show directly, without
 * the members of the index.
 */
public class JSSimpleNodeTypeInferrer
{
	private final JSScope scope;
	private final Set<JSNode> visited = new HashSet<JSNode>();

	/**
	 * The index and location are not read: the types come from the nodes alone.
	 */
	public JSSimpleNodeTypeInferrer(JSScope scope, Index index, URI location)
	{
		this.scope = scope;
	}

	public List<String> getTypeNames(JSNode node)
	{
		List<String> types = new ArrayList<String>();
		if (node instanceof JSNumberNode)
		{
			types.add("Number");
		}
		else if (node instanceof JSStringNode)
		{
			types.add("String");
		}
		else if (node instanceof JSFunctionNode)
		{
			types.add(JSTypeConstants.FUNCTION_TYPE);
		}
		else if (node instanceof JSObjectNode)
		{
			types.add("Object");
		}
		else if (node instanceof JSConstructNode)
		{
			types.add(((JSConstructNode) node).getExpression().toString());
		}
		else if (node instanceof JSIdentifierNode && visited.add(node) && scope.hasSymbol(node.getText()))
		{
			for (JSNode value : scope.getSymbol(node.getText()).getValues())
			{
				getTypeNames(value).stream().filter(type -> !types.contains(type)).forEach(types::add);
			}
		}
		return types;
	}
}
