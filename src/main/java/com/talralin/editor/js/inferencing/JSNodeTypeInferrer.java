package com.talralin.editor.js.inferencing;

import com.talralin.editor.js.contentassist.JSIndexQueryHelper;
import com.talralin.editor.js.contentassist.model.TypeElement;
import com.talralin.editor.js.parsing.ast.JSAssignmentNode;
import com.talralin.editor.js.parsing.ast.JSBinaryBooleanOperatorNode;
import com.talralin.editor.js.parsing.ast.JSGroupNode;
import com.talralin.editor.js.parsing.ast.JSInvokeNode;
import com.talralin.editor.js.parsing.ast.JSNameValuePairNode;
import com.talralin.editor.js.parsing.ast.JSNode;
import com.talralin.editor.js.parsing.ast.JSNodeTypes;
import com.talralin.editor.js.parsing.ast.JSNumberNode;
import com.talralin.editor.js.parsing.ast.JSPreUnaryOperatorNode;
import com.talralin.editor.js.parsing.ast.JSStringNode;
import com.talralin.editor.js.parsing.ast.JSTreeWalker;
import com.talralin.editor.js.sdoc.model.DocumentationBlock;
import com.talralin.editor.js.sdoc.model.TagType;
import com.talralin.index.core.Index;
import com.talralin.parsing.ast.IParseNode;

import java.net.URI;
import java.util.Collection;
import java.util.List;

/**
 * Infers the types of an expression node. A statement has no type: the children of nodes without a visit of their
 * own are not walked.
 */
public abstract class JSNodeTypeInferrer<T extends TypeElement> extends JSTreeWalker
{
	protected JSScope _scope;
	protected Index _index;
	protected URI _location;
	protected JSIndexQueryHelper _queryHelper;

	public JSNodeTypeInferrer(JSScope scope, Index index, URI location, JSIndexQueryHelper queryHelper)
	{
		_scope = scope;
		_index = index;
		_location = location;
		_queryHelper = queryHelper;
	}

	protected abstract void addType(T type);

	protected void addType(String type)
	{
		addType(getGenericType(type));
	}

	protected abstract void addTypes(IParseNode node);

	protected abstract void addTypes(List<String> types);

	public abstract List<T> getTypes();

	public abstract List<T> getTypes(IParseNode node);

	public abstract List<T> getTypes(IParseNode node, JSScope scope);

	public abstract List<String> getTypeNames();

	public abstract List<String> getTypeNames(IParseNode node);

	/**
	 * @return the types of the invoked function's parameter at that index
	 */
	public abstract List<T> getArgumentTypes(JSInvokeNode ivkNode, int index, JSScope scope);

	/**
	 * @return a function type whose parameters carry the types of the invocation's arguments
	 */
	public abstract Collection<T> getFunctionTypes(JSInvokeNode iNode, JSScope scope);

	public abstract T getGenericArrayType(T type);

	protected abstract T getGenericType(String typeName);

	protected abstract String getTypeName(T type);

	protected abstract JSNodeTypeInferrer<T> createNodeTypeInferrer(JSScope scope, Index index, URI location,
			JSIndexQueryHelper queryHelper);

	protected abstract JSSymbolTypeInferrer<T> createSymbolTypeInferrer(JSScope scope, Index index, URI location);

	/**
	 * @param offset
	 * @return the innermost scope holding the offset in the tree of this inferrer's scope
	 */
	protected JSScope getActiveScope(int offset)
	{
		JSScope root = _scope;
		while (root.getParentScope() != null)
		{
			root = root.getParentScope();
		}
		return root.getScopeAtOffset(offset);
	}

	/**
	 * @return the folder of the file
	 */
	protected URI getProject()
	{
		return _location == null ? null : _location.resolve(".");
	}

	protected String getFileName()
	{
		if (_location == null || _location.getPath() == null)
		{
			return null;
		}
		String path = _location.getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	@Override
	protected void visitChildren(JSNode node)
	{
	}

	@Override
	public void visit(JSAssignmentNode node)
	{
		addTypes(node.getRightHandSide());
	}

	@Override
	public void visit(JSGroupNode node)
	{
		addTypes(node.getExpression());
	}

	/**
	 * A name-value pair has its documented type, else its value's types.
	 */
	@Override
	public void visit(JSNameValuePairNode node)
	{
		DocumentationBlock docs = node.getDocumentation();
		if (docs == null || !docs.hasTag(TagType.TYPE))
		{
			addTypes(node.getValue());
			return;
		}
		addTypes(JSTypeUtil.getTypeNames(docs, TagType.TYPE));
	}

	@Override
	public void visit(JSNumberNode node)
	{
		addType("Number");
	}

	@Override
	public void visit(JSStringNode node)
	{
		addType("String");
	}

	/**
	 * <code>&&</code> and <code>||</code> give the types of both sides, the other operators a Boolean.
	 */
	@Override
	public void visit(JSBinaryBooleanOperatorNode node)
	{
		Object operator = node.getOperator().value;
		if ("&&".equals(operator) || "||".equals(operator))
		{
			addTypes(node.getLeftHandSide());
			addTypes(node.getRightHandSide());
		}
		else
		{
			addType("Boolean");
		}
	}

	@Override
	public void visit(JSPreUnaryOperatorNode node)
	{
		if (node.getNodeType() == JSNodeTypes.TYPEOF)
		{
			addType("String");
		}
	}
}
