/*
 * Infers content-assist TypeElement models for JavaScript symbols and turns scope symbols into
 * PropertyElement or FunctionElement entries. Each instance gathers in _typeElements every type it
 * reads from a cache, caches or builds. Callers therefore take a fresh child from
 * createSymbolTypeInferrer for each symbol, ask it for the property element and then read its type
 * list back. When a symbol carries properties beyond its known types, processProperties builds a
 * subtype and fills it from per-property child inferrers. Node-level inference goes to
 * JSAssistNodeTypeInferrer, which gets this instance's writeSubType flag and context type.
 */
package com.talralin.editor.js.contentassist.inferencing;

import com.talralin.build.util.AssistHelper;
import com.talralin.core.GetPropertor;
import com.talralin.core.IMap;
import com.talralin.core.util.CollectionsUtil;
import com.talralin.editor.js.JSTypeConstants;
import com.talralin.editor.js.contentassist.JSIndexQueryHelper;
import com.talralin.editor.js.contentassist.model.FunctionElement;
import com.talralin.editor.js.contentassist.model.FunctionTypeElement;
import com.talralin.editor.js.contentassist.model.PropertyElement;
import com.talralin.editor.js.contentassist.model.ReturnTypeElement;
import com.talralin.editor.js.contentassist.model.TypeElement;
import com.talralin.editor.js.inferencing.JSNodeTypeInferrer;
import com.talralin.editor.js.inferencing.JSPropertyCollection;
import com.talralin.editor.js.inferencing.JSScope;
import com.talralin.editor.js.inferencing.JSSymbolTypeInferrer;
import com.talralin.editor.js.inferencing.JSTypeUtil;
import com.talralin.editor.js.parsing.ast.JSBinaryBooleanOperatorNode;
import com.talralin.editor.js.parsing.ast.JSCatchNode;
import com.talralin.editor.js.parsing.ast.JSClassExtendsNode;
import com.talralin.editor.js.parsing.ast.JSClassNode;
import com.talralin.editor.js.parsing.ast.JSIdentifierNode;
import com.talralin.editor.js.parsing.ast.JSMethodNode;
import com.talralin.editor.js.parsing.ast.JSNode;
import com.talralin.editor.js.parsing.ast.JSObjectNode;
import com.talralin.editor.js.sdoc.model.DocumentationBlock;
import com.talralin.editor.js.sdoc.model.TagType;
import com.talralin.index.core.Index;
import com.talralin.parsing.ast.IParseNode;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class JSAssistSymbolTypeInferrer extends JSSymbolTypeInferrer<TypeElement>
{
	/**
	 * Handed to each node inferrer built by createNodeTypeInferrer. It stays null until
	 * setContextType is called, and children from createSymbolTypeInferrer start with null because
	 * the constructor does not take it.
	 */
	private String contextType = null;
	/**
	 * When true, processProperties passes built subtypes to writeType and node inferrers get
	 * setWriteType(true). addObjectType turns it on for the rest of this instance's life.
	 */
	private boolean writeSubType = false;
	/**
	 * Only grows and is never cleared here, so getTypeElements reflects everything this instance
	 * has resolved over all calls.
	 */
	private List<TypeElement> _typeElements = new ArrayList<TypeElement>(5);

	public JSAssistSymbolTypeInferrer()
	{
		super();
	}
	
	public JSAssistSymbolTypeInferrer(JSScope activeScope, Index index, URI location, boolean writeSubType)
	{
		super(activeScope, index, location);
		this.writeSubType = writeSubType;
	}

	public boolean isWriteSubType()
	{
		return writeSubType;
	}

	public void setWriteSubType(boolean writeSubType)
	{
		this.writeSubType = writeSubType;
	}

	@Override
	protected PropertyElement createPropertyElement(Set<TypeElement> types)
	{
		// Null entries map to an empty name so the startsWith test below cannot fail on null.
		// Either the bare function type name or any name beginning with it, such as one with a
		// return-type suffix appended, yields a FunctionElement.
		if (!CollectionsUtil.isEmpty(types))
		{
			Set<String> typeNames = CollectionsUtil.getPropertyList(types, new GetPropertor<TypeElement, String>()
			{
				@Override
				public String getProperty(TypeElement obj)
				{
					if (obj != null)
					{
						return obj.getName();
					}
					return "";
				}
			});
			if (!CollectionsUtil.isEmpty(typeNames))
			{

				if (typeNames.contains(JSTypeConstants.FUNCTION_TYPE))
				{
					return new FunctionElement();
				}
				for (String typeName : typeNames)
				{
					if (typeName.startsWith(JSTypeConstants.FUNCTION_TYPE))
					{
						return new FunctionElement();
					}
				}
			}
		}
		return new PropertyElement();
	}

	@Override
	protected JSSymbolTypeInferrer<TypeElement> createSymbolTypeInferrer()
	{
		AssistHelper.checkState();
		// The child shares scope, index, location and writeSubType but starts with an empty type
		// list.
		return new JSAssistSymbolTypeInferrer(activeScope, index, location, writeSubType);
	}

	/**
	 * @see com.talralin.editor.js.inferencing.JSSymbolTypeInferrer#getScopeProperties()
	 */
	@Override
	public List<PropertyElement> getScopeProperties()
	{
		List<String> symbolNames = activeScope.getLocalSymbolNames();
		return CollectionsUtil.map(symbolNames, new IMap<String, PropertyElement>()
		{
			@Override
			public PropertyElement map(String symbol)
			{
				// A new inferrer for each symbol keeps the type names added to prop limited to
				// that symbol's own results.
				JSAssistSymbolTypeInferrer symbolTypeInferrer = (JSAssistSymbolTypeInferrer) createSymbolTypeInferrer();
				PropertyElement prop = symbolTypeInferrer.getSymbolPropertyElement(symbol);
				List<TypeElement> types = symbolTypeInferrer.getTypeElements();
				if (!CollectionsUtil.isEmpty(types))
				{
					for (TypeElement type : types)
						prop.addType(type.getName());
				}
				return prop;
			}
		});
	}

	@Override
	protected void useCachedTypes(Set<TypeElement> types, JSPropertyCollection property)
	{
		// Types taken from the property's cache are also recorded in _typeElements, so callers of
		// getTypeElements see them as well.
		types.addAll(property.getTypes());
		_typeElements.addAll(types);
	}

	@Override
	protected void cachedTypes(Set<TypeElement> types, JSPropertyCollection property)
	{
		// The cache is cleared before refilling, so types from an earlier inference do not survive
		// beside the new set.
		property.clearTypes();
		for (TypeElement t : types)
		{
			property.addType(t);
		}
		_typeElements.addAll(types);
	}

	@Override
	protected void applySignature(PropertyElement result, Set<TypeElement> types)
	{
		for (TypeElement t : types)
		{
			JSTypeUtil.applySignature(result, t);
		}
	}

	private Set<String> getTypeNames(Set<TypeElement> types)
	{
		Set<String> result = null;
		// Null or empty input gives an immutable empty set rather than null.
		if (CollectionsUtil.isEmpty(types))
		{
			result = Collections.emptySet();
		}
		else
		{
			GetPropertor<TypeElement, String> fn = new GetPropertor<TypeElement, String>()
			{
				@Override
				public String getProperty(TypeElement obj)
				{
					return obj.getName();
				}
			};

			result = CollectionsUtil.getPropertyList(types, fn);
		}
		return result;
	}

	@Override
	public void processProperties(JSPropertyCollection property, Set<TypeElement> types)
	{
		// With no extra properties the types are simply cached on the property and no subtype is
		// built.
		if (!property.hasProperties())
		{
			for (TypeElement t : types)
				property.addType(t);
		}
		else
		{
			Set<String> typeNames = getTypeNames(types);
			List<String> additionalProperties = getAdditionalProperties(property, typeNames);
			// Nothing is built when getAdditionalProperties returns no names for these type names.
			if (additionalProperties.isEmpty())
				return;

			TypeElement subType = generateType(property, typeNames);
			// Swapping in the element already in the set makes new properties land on that
			// instance instead of on a separate copy with the same name.
			if (JSTypeUtil.hasType(types, subType))
			{
				for (TypeElement t : types)
				{
					if (subType.getName().equals(t.getName()))
					{
						// already existing
						subType = t;
						break;
					}
				}
			}
			// Example: if types hold a function type whose signature returns X and the subtype
			// name has no function prefix, propertyType becomes the subtype name plus
			// toFunctionType of [X], so the symbol still reads as callable.
			List<String> returnTypes = new ArrayList<String>();
			// collect the return types of function types
			for (TypeElement t : types)
			{
				if (JSTypeUtil.isFunctionPrefix(t.getName()))
				{
					returnTypes.addAll(JSTypeUtil.getFunctionSignatureReturnTypeNames(t.getName()));
				}
			}
			String propertyType = subType.getName();
			if (!JSTypeUtil.isFunctionPrefix(propertyType) && !returnTypes.isEmpty())
			{
				propertyType += JSTypeUtil.toFunctionType(returnTypes);
			}

			// Only an empty type carrying the final name joins types; the filled subType itself
			// goes into _typeElements at the end.
			types.add(JSTypeUtil.createEmptyType(propertyType));

			PropertyElement pe;
			for (String pname : additionalProperties)
			{
				if ("prototype".equals(pname))
				{
					continue;
				}
				// Each property gets its own child inferrer, so getTypeElements below returns only
				// that property's types.
				JSAssistSymbolTypeInferrer inferrer = (JSAssistSymbolTypeInferrer) createSymbolTypeInferrer();
				pe = inferrer.getSymbolPropertyElement(property, pname);
				// If the subtype already has this property, its existing element is updated and
				// the freshly inferred one is dropped.
				if (subType.getProperty(pname) != null)
				{
					pe = subType.getProperty(pname);
				}
				else
				{
					subType.addProperty(pe);
				}
				List<TypeElement> typeElements = inferrer.getTypeElements();
				for (TypeElement typeElement : typeElements)
				{
					ReturnTypeElement returnType = new ReturnTypeElement();
					returnType.setTypeElement(typeElement);
					returnType.setType(typeElement.getName());
					// FunctionElement properties take each type's return types; other properties
					// take the type wrapped in a ReturnTypeElement.
					if (pe instanceof FunctionElement)
					{
						for (ReturnTypeElement rtnType : typeElement.getReturnTypes())
						{
							((FunctionElement) pe).addReturnType(rtnType);
						}
					}
					else
					{
						pe.addType(returnType);
					}
				}
			}
			if (writeSubType)
			{
				writeType(subType);
			}
			_typeElements.add(subType);
		}
	}

	@Override
	protected void addWindowMemberTypes(JSPropertyCollection property, Set<TypeElement> types)
	{
		// The name window itself maps to the empty window type. Any other name is looked up as a
		// member of the window type in the index, where functions become FunctionTypeElements and
		// other members contribute their type names.
		if ("window".equals(property.getName()))
		{
			types.add(JSTypeConstants.EMPTY_WINDOW_TYPE);
		}
		else
		{
			JSIndexQueryHelper helper = new JSIndexQueryHelper();
			Collection<PropertyElement> props = helper.getTypeMembers(index, JSTypeConstants.WINDOW_TYPE, property.getName());
			if (!CollectionsUtil.isEmpty(props))
			{
				for (PropertyElement prop : props)
				{
					if (prop instanceof FunctionElement)
					{
						types.add(new FunctionTypeElement((FunctionElement) prop));
					}
					else
					{
						types.addAll(JSTypeUtil.createEmptyTypes(prop.getTypeNames()));
					}
				}
			}
		}
	}

	@Override
	protected JSNodeTypeInferrer<TypeElement> createNodeTypeInferrer(JSScope activeScope, Index index, URI location)
	{
		AssistHelper.checkState();
		// The node inferrer inherits the current writeSubType flag and contextType, so later
		// changes to either do not reach inferrers already built.
		JSAssistNodeTypeInferrer inferrer = new JSAssistNodeTypeInferrer(activeScope, index, location);
		inferrer.setWriteType(writeSubType);
		inferrer.setContextType(contextType);
		return inferrer;
	}

	@Override
	protected void addExceptionType(JSPropertyCollection property, Set<TypeElement> types, JSCatchNode catchNode,
			JSNodeTypeInferrer<TypeElement> inferrer)
	{
		boolean defaultExceptionType = true;
		// If the catch's second child is an instanceof test whose right operand is an identifier,
		// that identifier's text names the exception type. Every other shape falls back to
		// ERROR_TYPE.
		if (catchNode.getChild(1) instanceof JSBinaryBooleanOperatorNode)
		{
			JSBinaryBooleanOperatorNode conditionNode = (JSBinaryBooleanOperatorNode) catchNode.getChild(1);
			if ("instanceof".equals(conditionNode.getOperator().value))
			{
				IParseNode lastChild = conditionNode.getLastChild();
				if (lastChild instanceof JSIdentifierNode)
				{
					defaultExceptionType = false;
					types.add(JSTypeUtil.createEmptyType(lastChild.toString()));
				}
			}
		}
		if (defaultExceptionType)
		{
			types.add(JSTypeUtil.createEmptyType(JSTypeConstants.ERROR_TYPE));
		}
	}

	/**
	 * @see JSSymbolTypeInferrer#addObjectType(JSPropertyCollection, Set, JSNode, JSNodeTypeInferrer)
	 * @param property
	 *            JSPropertyCollection
	 * @param types
	 *            Set<TypeElement>
	 * @param value
	 *            JSNode
	 * @param infer
	 *            JSNodeTypeInferrer
	 */
	@Override
	protected void addObjectType(JSPropertyCollection property, Set<TypeElement> types, JSNode value,
			JSNodeTypeInferrer<TypeElement> infer)
	{
		super.addObjectType(property, types, value, infer);

		// Set after the base handling and never reset here, so this instance writes subtypes from
		// now on.
		writeSubType = true;

		if (infer instanceof JSAssistNodeTypeInferrer)
		{
			JSAssistNodeTypeInferrer inferrer = (JSAssistNodeTypeInferrer) infer;
			String typeName = property.getName();
			TypeElement type = JSTypeUtil.createEmptyType(typeName);

			// A type already in scope has each property resolved through a fresh child inferrer.
			// Otherwise value must be a JSObjectNode, because the cast below fails on any other
			// node.
			if (activeScope.hasType(typeName))
			{
				JSPropertyCollection props = activeScope.getTypePropertyCollection(typeName);
				if (props.hasProperties())
				{
					for (String propName : props.getPropertyNames())
					{
						PropertyElement prop = createSymbolTypeInferrer().getSymbolPropertyElement(props, propName);
						type.addProperty(prop);
					}
				}
			}
			else
			{
				JSTypeUtil.applyObjectPropertiesCollection((JSObjectNode) value, type, index, location);
			}
			// The built type reaches callers through the node inferrer, not through this method's
			// types set.
			inferrer.addType(type);
		}
	}

	@Override
	protected void processDocumentationBlock(JSPropertyCollection property, Set<TypeElement> types, JSNode value,
			boolean isFunction, DocumentationBlock docs)
	{
		if (isFunction)
		{
			FunctionElement f = new FunctionElement();
			JSTypeUtil.applyDocumentation(f, value, docs);
			// With no return tag, the function body is visited to infer its types. The property is
			// marked as a function during the visit, and all of its types are cleared afterwards.
			if (!docs.hasTag(TagType.RETURN))
			{
				JSAssistNodeTypeInferrer inferrer = new JSAssistNodeTypeInferrer(activeScope, index, location);
				inferrer.setWriteType(writeSubType);
				property.addType(JSTypeConstants.FUNCTION_TYPE);
				inferrer.visit(value);
				property.clearTypes();
				types.addAll(inferrer.getTypes());
			}
			else
			{
				// A documented return tag means the signature types come straight from the
				// documentation and the body is not visited.
				types.addAll(JSTypeUtil.createEmptyTypes(f.getSignatureTypes()));
			}
		}
		else
		{
			PropertyElement p = new PropertyElement();
			JSTypeUtil.applyDocumentation(p, value, docs);
			// Non-function values take their types only from the documentation block.
			types.addAll(JSTypeUtil.createEmptyTypes(p.getTypeNames()));
		}
	}

	public List<TypeElement> getTypeElements()
	{
		// Returns the live list, so additions made by later calls on this instance show up in it.
		return _typeElements;
	}

	public void setContextType(String contextType)
	{
		this.contextType = contextType;
	}

	/**
	 * @see com.talralin.editor.js.inferencing.JSSymbolTypeInferrer#getClassType(com.talralin.editor.js.inferencing.JSPropertyCollection, com.talralin.editor.js.parsing.ast.JSNode)
	 */
	@Override
	public TypeElement getClassType(JSPropertyCollection property, JSNode value)
	{
		// value must be a JSClassNode; any other node makes this cast fail.
		JSClassNode clazzNode = (JSClassNode)value;
		TypeElement type = JSTypeUtil.createEmptyType(property.getName());
		// A property that already has types returns its first one without walking extends or
		// methods again. Otherwise the new type is registered first, so a later call for the same
		// property returns it.
		if (property.hasTypes())
		{
			return property.getTypes().get(0);
		}
		else
		{
			property.addType(type);
		}
		
		JSClassExtendsNode extendsNode = clazzNode.getExtendsNode();
		if (extendsNode != null)
		{
			JSNode parent = extendsNode.getExtends();
			JSNodeTypeInferrer<TypeElement> nodeTypeInfer = createNodeTypeInferrer(activeScope, index, location);
			// Every type inferred for the extends expression becomes a parent type.
			for (TypeElement parentType : nodeTypeInfer.getTypes(parent))
			{
				type.addParentType(parentType);
			}
		}
		
		Collection<JSMethodNode> methods = clazzNode.getMethods();
		if (CollectionsUtil.isNotEmpty(methods))
		{
			for (JSMethodNode method : methods)
			{
				// Each class method is turned into a property element and added to the type.
				type.addProperty(JSTypeUtil.processFunctionNode(method, index, location));
			}
		}
		return type;
	}
}
