/*
 * Infers JavaScript expression types for content assist and, beyond the base inferrer, records two
 * extra results: the names of the receiver types whose members were looked up (parent types) and,
 * per type name, the value elements found for it. Each visit method adds type names through the
 * inherited addType and addTypes helpers. Arguments nodes hand off to an argument inferrer, and
 * invocations recurse into a fresh instance of this class for the callee. Callers construct an
 * instance, visit one node, then read the inferred types, getParentTypes and getTypeValues.
 */
package com.talralin.editor.js.inferencing;

import com.talralin.core.util.CollectionsUtil;
import com.talralin.core.util.StringUtil;
import com.talralin.editor.js.JSTypeConstants;
import com.talralin.editor.js.contentassist.JSIndexQueryHelper;
import com.talralin.editor.js.contentassist.ParseUtil;
import com.talralin.editor.js.contentassist.model.FunctionElement;
import com.talralin.editor.js.contentassist.model.PropertyElement;
import com.talralin.editor.js.contentassist.model.ReturnTypeElement;
import com.talralin.editor.js.contentassist.model.TypeElement;
import com.talralin.editor.js.contentassist.model.ValueElement;
import com.talralin.editor.js.parsing.ast.JSArgumentsNode;
import com.talralin.editor.js.parsing.ast.JSAssignmentNode;
import com.talralin.editor.js.parsing.ast.JSBinaryBooleanOperatorNode;
import com.talralin.editor.js.parsing.ast.JSGetPropertyNode;
import com.talralin.editor.js.parsing.ast.JSIdentifierNode;
import com.talralin.editor.js.parsing.ast.JSInvokeNode;
import com.talralin.editor.js.parsing.ast.JSNode;
import com.talralin.editor.js.parsing.ast.JSNodeTypes;
import com.talralin.editor.js.parsing.ast.JSPreUnaryOperatorNode;
import com.talralin.editor.js.parsing.ast.JSStringNode;
import com.talralin.editor.js.parsing.ast.JSWithNode;
import com.talralin.editor.js.parsing.lexer.JSTokenType;
import com.talralin.index.core.Index;
import com.talralin.parsing.ast.IParseNode;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JSNodeTypeAdvanceInferrer extends JSNodeTypeInferrer {
	/**
	 * Used only to locate which argument of a call encloses the starting offset of this node; when
	 * it is null the argument index is 0.
	 */
	private JSNode targetNode = null;
	/**
	 * A set, so a receiver type met more than once is kept once.
	 */
	private Set<String> parentTypes = null;
	/**
	 * Later puts for the same type name overwrite earlier value lists.
	 */
	private Map<String, List<ValueElement>> valueTypes = null;

	public JSNodeTypeAdvanceInferrer(JSScope scope, Index index, URI location, JSIndexQueryHelper queryHelper,
			JSNode targetNode) {
		super(scope, index, location, queryHelper);
		this.targetNode = targetNode;
		parentTypes = new HashSet<String>();
		valueTypes = new HashMap<String, List<ValueElement>>();
	}

	@Override
	public void visit(JSAssignmentNode node) {
		// A string literal on the right adds String and also every type of the left-hand side.
		if (node.getRightHandSide() instanceof JSStringNode) {
			this.addType("String"); //$NON-NLS-1$
			addTypes(node.getLeftHandSide());
		} else {
			super.visit(node);
		}
	}

	@Override
	public void visit(JSArgumentsNode node) {
		// Counts the children before the one containing the target offset; for f(a, b) with the
		// target in b the index is 1, and if no child contains it the index equals the argument
		// count.
		int arguIndex = 0;
		for (IParseNode child : node.getChildren()) {
			if (targetNode == null || child.contains(targetNode.getStartingOffset())) {
				break;
			}
			arguIndex++;
		}
		// Nothing is inferred unless the arguments belong to an invocation.
		IParseNode ivkNode = node.getParent();
		if (ivkNode instanceof JSInvokeNode) {
			JSInvokeNode invoke = (JSInvokeNode) ivkNode;
			JSArgumentTypeInferrer arguInferrer = new JSArgumentTypeInferrer(_scope, _index, _location, _queryHelper,
					arguIndex);
			arguInferrer.visit(invoke);
			this.valueTypes.putAll(arguInferrer.getValueTypes());
			parentTypes.addAll(arguInferrer.getParentTypes());
		}
	}

	@Override
	public void visit(JSBinaryBooleanOperatorNode node) {
		// The operator token's value is cast to String and mapped to its token type.
		JSTokenType token = JSTokenType.get((String)node.getOperator().value);
		switch (token) {
		// Equality comparisons add the left operand's types rather than Boolean.
		case EQUAL_EQUAL:
		case EXCLAMATION_EQUAL:
		case EQUAL_EQUAL_EQUAL:
		case EXCLAMATION_EQUAL_EQUAL:
			addTypes(node.getLeftHandSide());
			break;
		// Logical and/or add the types of both operands, since either operand can be the result.
		case AMPERSAND_AMPERSAND:
		case PIPE_PIPE:
			addTypes(node.getLeftHandSide());
			addTypes(node.getRightHandSide());
			break;
		default:
			addType("Boolean");//$NON-NLS-1$
			break;
		}
	}
	
	@Override
	public void visit(JSPreUnaryOperatorNode node) {
		// typeof adds the TypeString type with a null value list, then still lets the base class
		// visit the node.
		if (node.getNodeType() == JSNodeTypes.TYPEOF) {
			addType("TypeString"); //$NON-NLS-1$
			this.valueTypes.put("TypeString", null); //$NON-NLS-1$
		}
		super.visit(node);
	}

	@Override
	public void visit(JSIdentifierNode node) {
		String name = node.getText();
		Collection<PropertyElement> properties = null;
		if (_scope != null && _scope.hasSymbol(name)) {
			IParseNode parent = node.getParent();
			// An identifier in a parameter list takes its types from the parameter declaration.
			if (parent != null && parent.getNodeType() == JSNodeTypes.PARAMETERS) {
				addParameterTypes(node);
			} else {
				JSSymbolTypeInferrer symbolInferrer = new JSSymbolTypeInferrer(_scope, _index, _location, _writeType);
				// Passes on the advanced flag, which is always true here.
				symbolInferrer.setAdvanced(this.isAdvanced());
				PropertyElement property = symbolInferrer.getSymbolPropertyElement(name);

				List<TypeElement> typeElements = symbolInferrer.getTypeElements();
				for (TypeElement type : typeElements) {
					// When the identifier is being called and its symbol type is Function, the
					// function's return types are added instead, skipping null entries.
					if (node.getParent() != null && node.getParent() instanceof JSInvokeNode && "Function".equals(type.getName())) {
						// Chance to handle return type of passed function object
						for (ReturnTypeElement returnType : type.getReturnTypes()) {
							if (returnType == null) {
								continue;
							}
							this.addType(returnType.getTypeElement());
						}
					} else {
						this.addType(type);
					}
				}
				// With no property element for the symbol, globals with this name are fetched and
				// handled in the loop at the end of the method.
				if (property == null) {
					properties = _queryHelper.getGlobals(_index, this.getProject(), this.getFileName(), name);
				} else {
					addPropertyType(name, property);
				}
			}

		} else if ("window".equals(name)) { //$NON-NLS-1$

			this.addType("Window"); //$NON-NLS-1$

		} else {
			// AST nodes inside *with* statements
			JSWithNode withnode = ParseUtil.getWithNode(node);
			if (withnode != null) {
				IParseNode exprnode = withnode.getExpression();
				JSScope localScope = ParseUtil.getScopeAtOffset(exprnode, exprnode.getStartingOffset());
				if (localScope == ParseUtil.getScopeAtOffset(node, node.getStartingOffset())) {
					JSNodeTypeInferrer typeInferrer = new JSNodeTypeInferrer(localScope, _index, _location);
					typeInferrer.visit((JSNode) exprnode);
					List<String> typeNames = typeInferrer.getTypes();
					if (!CollectionsUtil.isEmpty(typeNames)) {
						properties = new ArrayList<PropertyElement>();
						for (String typeName : typeNames) {
							properties.addAll(_queryHelper.getTypeMembers(_index, typeName, name));
						}
						parentTypes.addAll(typeNames);
					}
				}
			}
			// Falls back to globals when the with lookup found no members, including the case
			// where types were inferred but none has this member.
			if (CollectionsUtil.isEmpty(properties)) {
				properties = _queryHelper.getGlobals(_index, this.getProject(), this.getFileName(), name);
			}
		}
		// A function contributes its signature types; any other property goes through
		// addPropertyType.
		if (properties != null) {
			for (PropertyElement property : properties) {
				if (property instanceof FunctionElement) {
					FunctionElement function = (FunctionElement) property;
					for (String type : function.getSignatureTypes()) {
						this.addType(type);
					}
				} else {
					addPropertyType(name, property);
				}
			}
		}
	}

	@Override
	public void visit(JSInvokeNode node) {
		IParseNode child = node.getExpression();
		if (child instanceof JSNode) {
			// handle CommonJS module
			if (child instanceof JSIdentifierNode && "require".equals(child.getNameNode().getName())) { //$NON-NLS-1$
				JSArgumentsNode args = (JSArgumentsNode) node.getArguments();
				for (IParseNode arg : args.getChildren()) {
					if (arg instanceof JSStringNode) {
						JSStringNode string = (JSStringNode) arg;
						String text = string.getText();
						if (text.startsWith("'") || text.startsWith("\"")) { //$NON-NLS-1$ //$NON-NLS-2$
							text = text.substring(1, text.length() - 1);
						}
						URI resolved = _location.resolve(text);
						URI relative = _index.getRelativeDocumentPath(resolved);
						this.addType(relative.getPath() + ".exports");//$NON-NLS-1$ 
					}
				}
			}
			List<String> types = new ArrayList<String>(2);
			// The callee is inferred by a nested advanced inferrer, and its parent types are
			// merged into this one.
			JSNodeTypeAdvanceInferrer advanceInferrer = new JSNodeTypeAdvanceInferrer(_scope, _index, _location,
					_queryHelper, (JSNode) child);
			advanceInferrer.visit((JSNode) child);
			parentTypes.addAll(advanceInferrer.getParentTypes());
			List<TypeElement> typeElements = advanceInferrer.getTypeElements();
			if (!CollectionsUtil.isEmpty(typeElements)) {
				for (TypeElement typeElement : typeElements) {
					addType(typeElement);
					if (StringUtil.isNotEmpty(typeElement.getName())) {
						types.add(typeElement.getName());
					}
				}
				// When the callee returns HTMLElement or Node, addDomTypes works on the collected
				// names, which are then added again.
				if (types.contains("HTMLElement") || types.contains("Node")) { //$NON-NLS-1$
					addDomTypes(node, types);
					for (String type : types) {
						addType(type);
					}
				}
			} else {
				// If the callee has no type, the type of the parent node decides whether Object is
				// assumed.
				IParseNode parent = node.getParent();
				if (parent != null) {
					short type = parent.getNodeType();
					// node type 1: arguments, 48: return statement
					switch (type) {
					case 1:
						// FIXME Get the existing arguments and attempt to
						// determine the types of them. We can then look up the
						// function and match one of it's signatures!
						// FIXME Handle override/overload stuff!
						if (node.getIndex() == 1) {
							// Only when the invocation is the parent's second child, index 1.
							addType("Object");//$NON-NLS-1$ 
						}
						break;
					case 48:
						addType("Object");//$NON-NLS-1$ 
						break;
					}
				}
			}
		}
	}

	@Override
	public void visit(JSGetPropertyNode node) {
		IParseNode lhs = node.getLeftHandSide();
		if (lhs instanceof JSNode) {
			IParseNode rhs = node.getRightHandSide();
			String memberName = rhs.getText();
			// The receiver's types decide where the member is looked up.
			List<TypeElement> typeElements = getTypes(lhs);
			if (CollectionsUtil.isEmpty(typeElements)) {
				// With no receiver type, every indexed property with this member name is
				// considered, under an empty type name.
				processProperties(memberName, _queryHelper.getPossibleProperties(_index, memberName),""); //$NON-NLS-1$
				return;
			}
			for (TypeElement typeElement : typeElements) {
				Collection<PropertyElement> properties = new ArrayList<PropertyElement>();
				String typeName = typeElement.getName();
				// A receiver type is recorded as a parent only for the outermost access of a
				// chain; in a.b.c, the receiver of b is skipped.
				if (!(node.getParent() instanceof JSGetPropertyNode)) {
					parentTypes.add(typeName);
				}
				// A property held directly by the type element wins; otherwise members are looked
				// up under the mapped type name.
				PropertyElement prop = typeElement.getProperty(memberName);
				if (prop != null) {
					properties.add(prop);
				} else {
					// Try to grab members from the mapped type
					typeName = JSTypeMapper.getInstance().getMappedType(typeName);
					// The jQuery function type reached through the identifier $ or jQuery is
					// looked up as the jQuery class.
					if (JSTypeConstants.FUNCTION_JQUERY.equals(typeName) && lhs instanceof JSIdentifierNode
							&& ("$".equals(lhs.getText()) || "jQuery".equals(lhs.getText()))) { //$NON-NLS-1$ //$NON-NLS-2$
						typeName = JSTypeConstants.CLASS_JQUERY;
					}
					properties.addAll(_queryHelper.getTypeMembers(_index, typeName, memberName));
				}
				// typeName here may be the mapped or jQuery class name, which processProperties
				// compares against HTMLStyleObject.
				processProperties(memberName, properties, typeName);
			}
		}
	}

	private void processProperties(String memberName, Collection<PropertyElement> properties, String typeName) {
		if (properties.isEmpty()) {
			return;
		}
		for (PropertyElement property : properties) {
			if (property instanceof FunctionElement) {
				FunctionElement function = (FunctionElement) property;
				// Adds a function's declared return types plus the return types parsed from each
				// of its signature strings.
				addReturnType(function.getReturnTypes());
				for (String type : function.getSignatureTypes()) {
					List<String> returnTypes = JSTypeUtil.getFunctionSignatureReturnTypeNames(type);
					addTypes(returnTypes);
				}
			} else {
				List<String> typeNames = property.getTypeNames();
				// A property with no type names adds the member name itself as a type.
				if (typeNames.isEmpty()) {
					addType(memberName);
				}
				for (String type : typeNames) {
					String tempType = type;
					// Types of HTMLStyleObject members are prefixed, and their value elements are
					// stored under the prefixed name.
					if ("HTMLStyleObject".equals(typeName)) {
						tempType = "HTMLStyleObject." + type;
					}
					addType(tempType);
					this.valueTypes.put(tempType, property.getValues());
				}
			}
		}
	}
	/**
	 * Returns the live set, so later visits change what callers hold.
	 */
	public Collection<? extends String> getParentTypes() {
		return parentTypes;
	}
	
	@Override
	protected boolean isAdvanced() {
		// Forces advanced mode, which is also passed on to symbol inference.
		return true;
	}

	/**
	 * Returns the live map built during visits; the TypeString entry maps to null.
	 */
	public Map<String, List<ValueElement>> getTypeValues() {
		return valueTypes;
	}
}
