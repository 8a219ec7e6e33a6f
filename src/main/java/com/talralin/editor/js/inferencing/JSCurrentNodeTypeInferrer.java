/*
 * Works out which types the expression at the cursor is expected to have, by walking the nodes
 * around it and reading how that target node is used. Each visitor method checks one kind of
 * context: the right side of an assignment or an equality test, an argument of a call or `new`, a
 * `typeof` operand, or a property access. It then hands a related node to addType or reads the
 * called function's parameter. Results build up in two collections that callers read through the
 * getters after the walk: expected type names mapped to known values, and the names of owning
 * types.
 */
package com.talralin.editor.js.inferencing;

import com.talralin.build.util.AssistHelper;
import com.talralin.editor.js.contentassist.JSIndexQueryHelper;
import com.talralin.editor.js.contentassist.inferencing.JSAssistNodeTypeInferrer;
import com.talralin.editor.js.contentassist.model.FunctionElement;
import com.talralin.editor.js.contentassist.model.FunctionTypeElement;
import com.talralin.editor.js.contentassist.model.ParameterElement;
import com.talralin.editor.js.contentassist.model.PropertyElement;
import com.talralin.editor.js.contentassist.model.TypeElement;
import com.talralin.editor.js.contentassist.model.ValueElement;
import com.talralin.editor.js.parsing.ast.JSArgumentsNode;
import com.talralin.editor.js.parsing.ast.JSAssignmentNode;
import com.talralin.editor.js.parsing.ast.JSBinaryBooleanOperatorNode;
import com.talralin.editor.js.parsing.ast.JSConstructNode;
import com.talralin.editor.js.parsing.ast.JSGetPropertyNode;
import com.talralin.editor.js.parsing.ast.JSIdentifierNode;
import com.talralin.editor.js.parsing.ast.JSInvokeNode;
import com.talralin.editor.js.parsing.ast.JSNameValuePairNode;
import com.talralin.editor.js.parsing.ast.JSNode;
import com.talralin.editor.js.parsing.ast.JSNodeTypes;
import com.talralin.editor.js.parsing.ast.JSPreUnaryOperatorNode;
import com.talralin.editor.js.parsing.ast.JSTreeWalker;
import com.talralin.editor.js.parsing.lexer.JSTokenType;
import com.talralin.index.core.Index;
import com.talralin.parsing.ast.IParseNode;

import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("restriction")
public class JSCurrentNodeTypeInferrer extends JSTreeWalker
{
	/**
	 * Matched by reference in the assignment and equality visitors, but by starting offset in the
	 * arguments visitor.
	 */
	private JSNode targetNode = null; // the current node requiring type inferring
	/**
	 * Names of the types that own a matched property or function.
	 */
	private Set<String> parentTypes = new HashSet<String>();
	/**
	 * Keyed by type name. A null list means the type is known but no values are, and a later put
	 * for the same name replaces the earlier list.
	 */
	private Map<String, List<ValueElement>> valueTypes = null;
	private JSScope _scope = null;
	private Index _index = null;
	private URI _location = null;
	private JSIndexQueryHelper _queryHelper = null;

	public JSCurrentNodeTypeInferrer(JSScope scope, Index projectIndex, URI location, JSIndexQueryHelper queryHelper, JSNode currentNode)
	{
		_scope = scope;
		_index = projectIndex;
		_location = location;
		_queryHelper = queryHelper;
		this.targetNode = currentNode;
		parentTypes.clear();
		valueTypes = new HashMap<String, List<ValueElement>>();
	}

	@Override
	public void visit(JSIdentifierNode node)
	{
		addType(node);
	}

	@Override
	protected void visitChildren(JSNode node)
	{
		addType(node);
	}

	public void visit(JSNameValuePairNode node)
	{
		super.visit(node);
	}

	private void addType(JSNode node)
	{
		AssistHelper.checkState();
		if (node == null)
		{
			return;
		}

		// A new inferrer is built on every call from the same scope, index, location and helper.
		JSAssistNodeTypeInferrer nodeTypeInferrer = new JSAssistNodeTypeInferrer(_scope, _index, _location, _queryHelper);
		switch (node.getNodeType())
		{
			case JSNodeTypes.GET_PROPERTY:
				// get property/left/right values to get the parent type
				JSGetPropertyNode getPropertyNode = (JSGetPropertyNode) node;
				// The member name is the raw text of the right side. For `a.b` where `a` infers as
				// Foo and Foo.b is typed String, this records String with b's values and adds Foo
				// as a parent.
				String memberName = getPropertyNode.getRightHandSide().getText();
				List<TypeElement> types = nodeTypeInferrer.getTypes(getPropertyNode.getLeftHandSide());
				for (TypeElement type : types)
				{
					Collection<PropertyElement> properties = _queryHelper.getTypeMembers(_index, type.getName(), memberName);
					for (PropertyElement prop : properties)
					{
						for (String typeName : prop.getTypeNames())
						{
							valueTypes.put(typeName, prop.getValues());
						}
					}
					// The owner is added even when no member of that name was found on it.
					parentTypes.add(type.getName());
				}
				break;
			default:
				for (TypeElement type : nodeTypeInferrer.getTypes(node))
				{
					valueTypes.put(type.getName(), null);
				}
				break;
		}
	}

	/**
	 * the target node is in right hand side, we should return the left hand side's type
	 */
	@Override
	public void visit(JSAssignmentNode node)
	{
		// Only an exact reference match counts, so a target nested deeper inside the right side
		// records nothing.
		if (node.getRightHandSide() == targetNode)
		{
			addType(node.getLeftHandSide());
		}
	}

	/**
	 * get the value and call target to figure out the parent type
	 * 
	 * @see com.talralin.editor.js.parsing.ast.JSTreeWalker#visit(com.talralin.editor.js.parsing.ast.JSArgumentsNode)
	 */
	public void visit(JSArgumentsNode node)
	{
		// Counts the children before the one holding the target's offset. In `f(a, |b)` this gives
		// 1. If the target is null, the loop stops at once and the index is 0.
		int arguIndex = 0;
		for (IParseNode child : node.getChildren())
		{
			if (targetNode == null || child.contains(targetNode.getStartingOffset()))
			{
				break;
			}
			arguIndex++;
		}

		IParseNode ivkNode = node.getParent();
		IParseNode callExpr = null;
		if (ivkNode instanceof JSInvokeNode)
		{
			JSInvokeNode invoke = (JSInvokeNode) ivkNode;
			callExpr = invoke.getExpression();
		}
		else if (ivkNode instanceof JSConstructNode) // new object
		{
			JSConstructNode constructNode = (JSConstructNode) ivkNode;
			callExpr = constructNode.getExpression();
		}
		// Argument lists under any other kind of parent record nothing.
		if (callExpr == null)
		{
			return;
		}
		JSAssistNodeTypeInferrer nodeTypeInferrer = new JSAssistNodeTypeInferrer(_scope, _index, _location, _queryHelper);
		List<TypeElement> types = nodeTypeInferrer.getTypes(callExpr);
		for (TypeElement type : types)
		{
			if (type instanceof FunctionTypeElement)
			{
				FunctionTypeElement funcType = (FunctionTypeElement) type;
				FunctionElement func = funcType.toFunction();
				if (func != null)
				{
					// An index past the declared parameters records no types, but the owning type
					// is still added below.
					if (func.getParameters().size() > arguIndex)
					{
						ParameterElement param = func.getParameters().get(arguIndex);
						List<String> typeNames = param.getTypes();
						for (String typeName : typeNames)
						{
							valueTypes.put(typeName, param.getValues());
						}						
					}
					parentTypes.add(func.getOwningType());
				}
			}
		}
	}

	public void visit(JSBinaryBooleanOperatorNode node)
	{
		JSTokenType token = JSTokenType.get((String) node.getOperator().value);
		// Only the four equality operators are handled, so relational and logical operators record
		// nothing.
		switch (token)
		{
			case EQUAL_EQUAL:
			case EXCLAMATION_EQUAL:
			case EQUAL_EQUAL_EQUAL:
			case EXCLAMATION_EQUAL_EQUAL:
				if (node.getRightHandSide() == targetNode)
				{
					addType(node.getLeftHandSide());
				}
				break;
		}
	}

	public void visit(JSPreUnaryOperatorNode node)
	{
		// Only `typeof` records anything, and it records the single name "TypeString" with no
		// values.
		switch (node.getNodeType())
		{
			case JSNodeTypes.TYPEOF: // operator whose result is a string
				valueTypes.put("TypeString", null);
				break;
		}
	}
	
	public Collection<String> getParentTypes()
	{
		// Returns the live set, not a copy, so any further visits on this instance change what the
		// caller holds.
		return parentTypes;
	}

	public Map<String, List<ValueElement>> getTypeValues()
	{
		// Returns the live map, not a copy.
		return valueTypes;
	}

	/**
	 * @return the _index
	 */
	public Index getIndex()
	{
		return _index;
	}

	/**
	 * @return the _location
	 */
	public URI getLocation()
	{
		return _location;
	}

}
