package com.talralin.editor.js.contentassist;

import com.talralin.editor.js.contentassist.model.TypeElement;
import com.talralin.editor.js.contentassist.model.ValueElement;
import com.talralin.editor.js.inferencing.JSCurrentNodeTypeInferrer;
import com.talralin.editor.js.inferencing.JSNodeTypeInferrer;
import com.talralin.editor.js.inferencing.JSScope;
import com.talralin.editor.js.inferencing.JSScopeBuilder;
import com.talralin.editor.js.inferencing.JSTypeUtil;
import com.talralin.editor.js.parsing.ast.JSArrowFunctionNode;
import com.talralin.editor.js.parsing.ast.JSDeclarationNode;
import com.talralin.editor.js.parsing.ast.JSFunctionNode;
import com.talralin.editor.js.parsing.ast.JSInvokeNode;
import com.talralin.editor.js.parsing.ast.JSNode;
import com.talralin.editor.js.parsing.ast.JSWithNode;
import com.talralin.editor.js.sdoc.model.DocumentationBlock;
import com.talralin.editor.js.sdoc.model.TagType;
import com.talralin.index.core.Index;
import com.talralin.parsing.ast.IParseNode;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;

/**
 * Helpers of the content assist on the syntax tree and its scopes.
 */
public final class ParseUtil
{
	/**
	 * The global scope of each tree, by its root, built once.
	 */
	private static final Map<IParseNode, WeakReference<JSScope>> GLOBAL_SCOPES = new WeakHashMap<IParseNode, WeakReference<JSScope>>();

	private ParseUtil()
	{
	}

	/**
	 * @return the innermost scope of the node's tree that holds the offset
	 */
	public static JSScope getScopeAtOffset(IParseNode node, int offset)
	{
		IParseNode root = node;
		while (root.getParent() != null)
		{
			root = root.getParent();
		}
		JSScope global;
		synchronized (GLOBAL_SCOPES)
		{
			WeakReference<JSScope> reference = GLOBAL_SCOPES.get(root);
			global = reference == null ? null : reference.get();
			if (global == null)
			{
				global = JSScopeBuilder.build((JSNode) root);
				GLOBAL_SCOPES.put(root, new WeakReference<JSScope>(global));
			}
		}
		return global.getScopeAtOffset(offset);
	}

	/**
	 * @return the nearest function around the node that is not an arrow function, else null
	 */
	public static JSFunctionNode getContainerFunction(IParseNode node)
	{
		for (IParseNode parent = node.getParent(); parent != null; parent = parent.getParent())
		{
			if (parent instanceof JSFunctionNode && !(parent instanceof JSArrowFunctionNode))
			{
				return (JSFunctionNode) parent;
			}
		}
		return null;
	}

	/**
	 * @return the with statements whose body holds the node, innermost first
	 */
	public static Queue<JSWithNode> getContainingWithNodes(IParseNode node)
	{
		Queue<JSWithNode> result = new LinkedList<JSWithNode>();
		for (IParseNode child = node, parent = node.getParent(); parent != null; child = parent, parent = parent
				.getParent())
		{
			if (parent instanceof JSWithNode && child != ((JSWithNode) parent).getExpression())
			{
				result.add((JSWithNode) parent);
			}
		}
		return result;
	}

	/**
	 * @return the function types of each call, their parameters typed by its arguments
	 */
	public static List<TypeElement> getCallExpressTypes(List<JSInvokeNode> calls, JSScope scope,
			JSNodeTypeInferrer<TypeElement> inferrer)
	{
		List<TypeElement> result = new ArrayList<TypeElement>();
		for (JSInvokeNode call : calls)
		{
			result.addAll(inferrer.getFunctionTypes(call, scope));
		}
		return result;
	}

	/**
	 * @return the types of the declaration's <code>@type</code> tags; index and location do not change them
	 */
	public static List<TypeElement> getDeclarationType(JSDeclarationNode declaration, Index index, URI location)
	{
		DocumentationBlock docs = declaration.getDocumentation();
		if (docs == null)
		{
			return Collections.emptyList();
		}
		return JSTypeUtil.createEmptyTypes(JSTypeUtil.getTypeNames(docs, TagType.TYPE));
	}

	/**
	 * Infers the type expected at the node from its parent.
	 * 
	 * @param parentTypes
	 *            receives the types that own the expected member or parameter
	 * @return expected type -> the values the index lists for it
	 */
	public static Map<String, List<ValueElement>> infererCurrentNodeType(IParseNode node, int offset,
			Collection<String> parentTypes, Index index, URI location)
	{
		JSCurrentNodeTypeInferrer inferrer = new JSCurrentNodeTypeInferrer(getScopeAtOffset(node, offset), index,
				location, new JSIndexQueryHelper(), (JSNode) node);
		inferrer.visit((JSNode) node.getParent());
		parentTypes.addAll(inferrer.getParentTypes());
		return inferrer.getTypeValues();
	}
}
