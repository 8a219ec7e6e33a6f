/*
 * Infers content-assist types for a JavaScript syntax node by visiting it and collecting
 * TypeElement results in _typeElements, with one visit method per node kind (construct, this,
 * function, element and property access, identifier, invocation, object literal). Nested
 * expressions are resolved by getTypes(node, scope), which builds a fresh inferrer of this class,
 * copies the write-type flag and context type into it, visits the child and returns only that
 * inferrer's results. Within this class every result is stored by addType(TypeElement), which
 * drops nulls and duplicates and, unless _writeType is set, also pulls in prototype parent types
 * from the scope's symbol table. Property-access and invocation results are first offered to the
 * static convertor list. The current node is static, so it is shared by every instance, including
 * the nested ones.
 */
package com.talralin.editor.js.contentassist.inferencing;

import com.talralin.build.util.AssistHelper;
import com.talralin.core.GetPropertor;
import com.talralin.core.IFilter;
import com.talralin.core.logging.IdeLog;
import com.talralin.core.util.CollectionsUtil;
import com.talralin.core.util.StringUtil;
import com.talralin.editor.common.AbstractThemeableEditor;
import com.talralin.editor.js.JSPlugin;
import com.talralin.editor.js.JSTypeConstants;
import com.talralin.editor.js.contentassist.JSIndexQueryHelper;
import com.talralin.editor.js.contentassist.ParseUtil;
import com.talralin.editor.js.contentassist.model.FunctionElement;
import com.talralin.editor.js.contentassist.model.FunctionTypeElement;
import com.talralin.editor.js.contentassist.model.ParameterElement;
import com.talralin.editor.js.contentassist.model.PropertyElement;
import com.talralin.editor.js.contentassist.model.ReturnTypeElement;
import com.talralin.editor.js.contentassist.model.TypeElement;
import com.talralin.editor.js.contentassist.model.ValueElement;
import com.talralin.editor.js.convertor.ConvertorContext;
import com.talralin.editor.js.convertor.DOMTypeConvertor;
import com.talralin.editor.js.convertor.JQueryTypeConvertor;
import com.talralin.editor.js.inferencing.ITypeConvertor;
import com.talralin.editor.js.inferencing.JSNodeTypeInferrer;
import com.talralin.editor.js.inferencing.JSObjectPropertiesCollector;
import com.talralin.editor.js.inferencing.JSPropertyCollection;
import com.talralin.editor.js.inferencing.JSScope;
import com.talralin.editor.js.inferencing.JSSimpleNodeTypeInferrer;
import com.talralin.editor.js.inferencing.JSSymbolTypeInferrer;
import com.talralin.editor.js.inferencing.JSTypeMapper;
import com.talralin.editor.js.inferencing.JSTypeUtil;
import com.talralin.editor.js.parsing.ast.JSArgumentsNode;
import com.talralin.editor.js.parsing.ast.JSArrowFunctionNode;
import com.talralin.editor.js.parsing.ast.JSAssignmentNode;
import com.talralin.editor.js.parsing.ast.JSClassNode;
import com.talralin.editor.js.parsing.ast.JSConstructNode;
import com.talralin.editor.js.parsing.ast.JSDeclarationNode;
import com.talralin.editor.js.parsing.ast.JSEmptyNode;
import com.talralin.editor.js.parsing.ast.JSFunctionNode;
import com.talralin.editor.js.parsing.ast.JSGetElementNode;
import com.talralin.editor.js.parsing.ast.JSGetPropertyNode;
import com.talralin.editor.js.parsing.ast.JSGroupNode;
import com.talralin.editor.js.parsing.ast.JSIdentifierNode;
import com.talralin.editor.js.parsing.ast.JSInvokeNode;
import com.talralin.editor.js.parsing.ast.JSNameValuePairNode;
import com.talralin.editor.js.parsing.ast.JSNode;
import com.talralin.editor.js.parsing.ast.JSNodeTypes;
import com.talralin.editor.js.parsing.ast.JSNumberNode;
import com.talralin.editor.js.parsing.ast.JSObjectNode;
import com.talralin.editor.js.parsing.ast.JSReturnNode;
import com.talralin.editor.js.parsing.ast.JSThisNode;
import com.talralin.editor.js.parsing.ast.JSWithNode;
import com.talralin.editor.js.sdoc.model.ClassType;
import com.talralin.editor.js.sdoc.model.DocumentationBlock;
import com.talralin.editor.js.sdoc.model.ExtendsTag;
import com.talralin.editor.js.sdoc.model.FunctionType;
import com.talralin.editor.js.sdoc.model.ParamTag;
import com.talralin.editor.js.sdoc.model.Tag;
import com.talralin.editor.js.sdoc.model.TagType;
import com.talralin.editor.js.sdoc.model.Type;
import com.talralin.editor.js.sdoc.parsing.SDocParser;
import com.talralin.editor.js.utils.DOMAssistUtils;
import com.talralin.index.core.Index;
import com.talralin.parsing.ast.IParseNode;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Visit methods add to this instance's list; the getters then read the accumulated result, so one
 * instance serves one top-level inference.
 */
public class JSAssistNodeTypeInferrer extends JSNodeTypeInferrer<TypeElement>
{
	/**
	 * Types found during child visiting.
	 */
	protected List<TypeElement> _typeElements = new ArrayList<TypeElement>(5);

	/**
	 * When true, addType skips parent-type expansion, and the flag is passed on to nested
	 * inferrers and to every symbol inferrer created here; it defaults to false.
	 */
	protected boolean _writeType;

	/**
	 * Filled lazily by getEditor on the first lookup that finds a matching editor, or set directly
	 * through setEditor.
	 */
	protected AbstractThemeableEditor _targetEditor = null;

	/**
	 * Static, so the constructor taking a node and setCurrentNode replace the value for all
	 * instances; within this class it is read by addDomTypes and getCurrentNode.
	 */
	protected static JSNode _currentNode = null;

	/**
	 * Filled once by the static initializer and shared by all instances; visit(JSGetPropertyNode)
	 * and visit(JSInvokeNode) run every entry in list order.
	 */
	private static List<ITypeConvertor> convertors = new ArrayList<ITypeConvertor>();

	/**
	 * Built once per instance in the constructor and handed to each convertor call.
	 */
	private ConvertorContext context = null;

	/**
	 * Used by visit(JSThisNode) when a this keyword has no enclosing function, and forwarded to
	 * nested inferrers and to the symbol inferrer in visit(JSIdentifierNode).
	 */
	private String contextType = null;

	static
	{
		// The DOM convertor runs before the jQuery convertor, so when both return types, the DOM
		// results come first in the list.
		convertors.add(new DOMTypeConvertor());
		convertors.add(new JQueryTypeConvertor());
	}

	public JSAssistNodeTypeInferrer(JSScope globalScope, Index index, URI location)
	{
		// Uses a new index query helper; all constructors end in the one taking a helper, which
		// builds the convertor context.
		this(globalScope, index, location, new JSIndexQueryHelper());
	}

	public JSAssistNodeTypeInferrer(JSScope globalScope, Index index, URI location, JSNode currentNode)
	{
		// The chained constructor runs first, so the editor lookup and convertor context are
		// already built when the shared static current node is replaced here.
		this(globalScope, index, location);
		_currentNode = currentNode;
	}

	public JSAssistNodeTypeInferrer(JSScope globalScope, Index index, URI location, JSIndexQueryHelper queryHelper)
	{
		super(globalScope, index, location, queryHelper);
		// getEditor may block on a synchronous call to the display thread; nested inferrers start
		// with no editor, so each one repeats this lookup, and an editor later given to setEditor
		// is not seen by a context already built here.
		this.context = new ConvertorContext(getEditor(), _location, _index);
	}

	/**
	 * @return the writeType
	 */
	public boolean isWriteType()
	{
		return _writeType;
	}

	/**
	 * @param writeType
	 *        the writeType to set
	 */
	public void setWriteType(boolean writeType)
	{
		this._writeType = writeType;
	}

	/**
	 * addParameterTypes
	 * 
	 * @param paramNode
	 */
	protected void addParameterTypes(JSIdentifierNode paramNode)
	{
		// Reached from visit(JSIdentifierNode) for an identifier whose parent is a parameter list,
		// so the grandparent is expected to be the declaring function node.
		IParseNode parent = paramNode.getParent();
		IParseNode grandparent = parent != null ? parent.getParent() : null;
		if (grandparent != null && grandparent.getNodeType() == JSNodeTypes.FUNCTION)
		{
			// types based on SDoc
			DocumentationBlock docs = ((JSNode) grandparent).getDocumentation();
			// With documentation, only @param tags are used; without it, anonymous functions are
			// typed from the node that holds them and named functions from their recorded call
			// sites.
			if (docs != null)
			{
				String name = paramNode.getText();
				int index = paramNode.getIndex();

				List<Tag> params = docs.getTags(TagType.PARAM);
				// The count check uses the parameter's position but tags are matched by name: the
				// second parameter (index 1) needs at least two @param tags, and when there are
				// fewer nothing is added and the other strategies are not tried.
				if (params != null && params.size() > index)
				{
					for (Tag pTag : params)
					{
						ParamTag param = (ParamTag) pTag;
						if (!name.equals(param.getName()))
						{
							continue;
						}

						for (Type parameterType : param.getTypes())
						{
							addType(JSTypeMapper.getInstance().getMappedType(parameterType.getName()));
						}

					}

					// Documented types are final; this return keeps the surrounding-node inference
					// below from running.
					return;
				}
			}
			else
			{
				JSFunctionNode fNode = (JSFunctionNode) grandparent;
				// if function anonymous, trying to read function parameters type from the surrounding node
				if (fNode.getName() == null || fNode.getName() instanceof JSEmptyNode)
				{
					IParseNode grandGrandParent = fNode.getParent();
					if (grandGrandParent != null)
					{
						List<TypeElement> types;
						switch (grandGrandParent.getNodeType())
						{
							// For code such as f = function(a) {}, the left side is resolved in
							// the parent scope; each of its type names is parsed by
							// addParameterType, which adds the parameter at this index whenever
							// the parsed type is a function type.
							case JSNodeTypes.ASSIGN:
								JSAssignmentNode assignNode = (JSAssignmentNode) grandGrandParent;
								if (this._scope.getParentScope() != null)
								{
									types = this.getTypes(assignNode.getLeftHandSide(), this._scope.getParentScope());
									for (TypeElement type : types)
									{
										addParameterType(paramNode.getIndex(), type.getName());
									}
								}
								break;
							// The value of the name/value pair is inferred through ParseUtil, and
							// every key of the resulting map is treated as a type name and parsed
							// for the parameter at this index.
							case JSNodeTypes.NAME_VALUE_PAIR:
								JSNameValuePairNode namePairNode = (JSNameValuePairNode) grandGrandParent;
								Map<String, List<ValueElement>> typeValues = ParseUtil.infererCurrentNodeType(
										namePairNode.getValue(), namePairNode.getValue().getStartingOffset(),
										new ArrayList<>(), _index, _location);
								if (CollectionsUtil.isNotEmpty(typeValues))
								{
									for (String typeName : typeValues.keySet())
									{
										addParameterType(paramNode.getIndex(), typeName);
									}
								}
								break;
							// Covers an anonymous function called directly inside parentheses: the
							// argument at the parameter's position is visited by this same
							// inferrer, so the first parameter takes the types of the first
							// argument.
							case JSNodeTypes.INVOKE:
								JSInvokeNode iNode = (JSInvokeNode) grandGrandParent;
								int pIndex = paramNode.getIndex();
								// Both the group parent and enough arguments are required; with
								// fewer arguments than the parameter index the parameter gets no
								// type.
								if ((iNode.getParent() instanceof JSGroupNode) && iNode.getArguments() != null
										&& iNode.getArguments().getChildCount() > pIndex)
								{
									IParseNode node = iNode.getArguments().getChild(pIndex);
									addTypes(node);
								}
								break;
							// Covers a function passed as an argument: the callee's function types
							// give the declared type of the argument slot at the function's own
							// position, and that declared type is parsed again to pick the
							// callback parameter at this parameter's index.
							case JSNodeTypes.ARGUMENTS:
								JSArgumentsNode arguNodes = (JSArgumentsNode) grandGrandParent;
								if (arguNodes.getParent() instanceof JSInvokeNode)
								{
									JSInvokeNode ivkNode = (JSInvokeNode) arguNodes.getParent();
									if (this._scope.getParentScope() != null)
									{
										types = this.getTypes(ivkNode.getExpression(), this._scope.getParentScope());
										for (TypeElement type : types)
										{
											if (type instanceof FunctionTypeElement)
											{
												FunctionTypeElement funcType = (FunctionTypeElement) type;
												FunctionElement func = funcType.toFunction();
												if (func != null)
												{
													// The index here is the function node's position
													// among the call's arguments, not the parameter's
													// position; the parameter's own index is used in the
													// addParameterType call below.
													int paramIndex = grandparent.getIndex();
													List<ParameterElement> params = func.getParameters();
													if (params.size() > paramIndex)
													{
														ParameterElement param = func.getParameters().get(paramIndex);
														List<String> typeNames = param.getTypes();
														for (String typeName : typeNames)
														{
															addParameterType(paramNode.getIndex(), typeName);
														}
													}
												}
											}
										}
									}
								}
								break;
							// Covers var f = function(a) {}: the declaration's types come from
							// ParseUtil and each is parsed for the parameter at this index.
							case JSNodeTypes.DECLARATION:
								JSDeclarationNode declarNode = (JSDeclarationNode) grandGrandParent;
								List<TypeElement> declarationTypes = ParseUtil.getDeclarationType(declarNode, _index,
										_location);
								for (TypeElement type : declarationTypes)
								{
									addParameterType(paramNode.getIndex(), type.getName());
								}
								break;
							default:
								break;
						}
					}

				}
				else
				{
					// For a named function, the symbol is looked up in the scope at the function's
					// start, and types are inferred from the expressions of its recorded calls.
					String funcName = fNode.getName().getText();
					JSScope scope = ParseUtil.getScopeAtOffset(fNode, fNode.getStart());
					JSPropertyCollection property = scope.getSymbol(funcName);
					if (property != null)
					{
						if (!property.getCalls().isEmpty())
						{
							List<TypeElement> types = ParseUtil.getCallExpressTypes(property.getCalls(), scope, this);
							for (TypeElement type : types)
							{
								// A function type gives the parameter's types directly from its
								// parameter list; any other type name is parsed as an SDoc type
								// and contributes only if it parses to a function type.
								if (type instanceof FunctionTypeElement)
								{
									FunctionTypeElement funcType = (FunctionTypeElement) type;
									FunctionElement fElement = funcType.toFunction();
									List<ParameterElement> params = fElement.getParameters();
									if (CollectionsUtil.isNotEmpty(params) && paramNode.getIndex() < params.size())
									{
										ParameterElement pElement = params.get(paramNode.getIndex());
										addTypes(pElement.getTypes());
									}

								}
								else
								{
									addParameterType(paramNode.getIndex(), type.getName());
								}
							}
						}

					}

				}
			}

		}

	}

	/**
	 * convert function parameter type from simple format to SDoc format Sample: [function(Number):,Number]
	 * 
	 * @param paramIndex
	 * @param typeName
	 * @return
	 */
	protected List<Type> addParameterType(int paramIndex, String typeName)
	{
		// Parses typeName as an SDoc type and, for each function type in the result, adds the
		// mapped type of its parameter at paramIndex; types that are not functions contribute
		// nothing.
		List<Type> resultTypes = Collections.emptyList();
		// Empty or null names return the immutable empty list without parsing.
		if (StringUtil.isEmpty(typeName))
		{
			return resultTypes;
		}
		try
		{
			SDocParser parser = new SDocParser();
			resultTypes = parser.parseType(typeName);
			// An unparsable or empty result returns early; the callers in this class do not use
			// the returned list.
			if (CollectionsUtil.isEmpty(resultTypes))
			{
				return resultTypes;
			}

			for (Type resultType : resultTypes)
			{
				if (resultType instanceof FunctionType)
				{
					FunctionType functionType = (FunctionType) resultType;
					Type paramType = functionType.getParameterType(paramIndex);
					if (paramType != null)
					{
						addType(JSTypeMapper.getInstance().getMappedType(paramType.getName()));
					}
				}
			}

		}
		catch (Exception e)
		{
			// A parse failure is printed and swallowed, and whatever list was assigned before the
			// failure is returned.
			e.printStackTrace();
		}

		return resultTypes;
	}

	/**
	 * Add type to types list.<br>
	 * Unless types are being written, its parent types are added as well.
	 * 
	 * @param type
	 */
	protected void addType(TypeElement type)
	{
		AssistHelper.checkState();
		if (type == null)
		{
			return;
		}
		// Duplicates are dropped before parent expansion, so a parent type that is already present
		// is not expanded again, which stops addParentTypes from re-adding types that are already
		// in the list.
		if (!_typeElements.contains(type))
		{
			this._typeElements.add(type);
			if (!_writeType)
			{
				addParentTypes(type);
			}
		}
	}

	/**
	 * add type parent to type element
	 * 
	 * @param typeElement
	 */
	protected void addParentTypes(TypeElement typeElement)
	{
		// Walks the dotted type name through the scope's symbol table: for a.b.C it starts at
		// symbol a, then follows b and C while each exists, and it uses the deepest collection
		// reached, so a lone a is used when b is missing.
		JSScope localScope = this._scope;
		String type = typeElement.getName();
		if (localScope == null || StringUtil.isEmpty(type))
		{
			return;
		}
		String[] pkgs = type.split("\\.");
		String firstPkg = pkgs[0];
		if (StringUtil.isEmpty(firstPkg))
		{
			return;
		}
		JSPropertyCollection symbolTable = localScope.getSymbol(firstPkg);
		int i = 1;
		while (i < pkgs.length && symbolTable != null && symbolTable.hasProperty(pkgs[i]))
		{
			symbolTable = symbolTable.getProperty(pkgs[i]);
			i++;
		}

		if (symbolTable == null)
		{
			return;
		}

		// The cast holds because createSymbolTypeInferrer in this class returns
		// JSAssistSymbolTypeInferrer; a subclass that overrides it must keep that type.
		JSAssistSymbolTypeInferrer symbolTypeInferrer = (JSAssistSymbolTypeInferrer) createSymbolTypeInferrer(
				localScope, _index, _location);
		symbolTypeInferrer.setWriteSubType(false);
		// The prototype property of the resolved symbol supplies the parents; each parent is added
		// through addType, so it is expanded in turn, and is also linked to the child element.
		symbolTypeInferrer.getSymbolPropertyElement(symbolTable, "prototype");

		List<TypeElement> types = symbolTypeInferrer.getTypeElements();
		for (TypeElement typeEl : types)
		{
			this.addType(typeEl);
			typeElement.addParentType(typeEl);
		}
	}

	/**
	 * addType
	 * 
	 * @param type
	 */
	protected void addType(String type)
	{
		if (StringUtil.isNotEmpty(type))
		{
			// The name is validated before it is wrapped in an empty TypeElement; null or empty
			// names add nothing.
			type = JSTypeUtil.validateTypeName(type);
			addType(JSTypeUtil.createEmptyType(type));
		}
	}

	/**
	 * Adds a node to process
	 * 
	 * @param node
	 */
	@Override
	protected void addTypes(IParseNode node)
	{
		// Unlike getTypes(node), this visits with the current inferrer, so the child's types go
		// straight into this instance's list; nodes that are not JSNode are ignored.
		if (node instanceof JSNode)
		{
			((JSNode) node).accept(this);
		}
	}

	/**
	 * @param types
	 */
	@Override
	protected void addTypes(List<String> types)
	{
		// A null list adds nothing; each name goes through addType(String), so empty names are
		// also skipped.
		if (types != null)
		{
			for (String type : types)
			{
				addType(type);
			}
		}
	}

	/**
	 * @param typeElements
	 */
	protected void addTypeElements(List<TypeElement> typeElements)
	{
		// Each element goes through addType, so duplicates are dropped and parents are expanded as
		// usual.
		if (CollectionsUtil.isEmpty(typeElements))
		{
			return;
		}
		for (TypeElement typeElement : typeElements)
		{
			addType(typeElement);
		}
	}

	/**
	 * Getter for the list of type elements found so far
	 * 
	 * @return
	 */
	@Override
	public List<TypeElement> getTypes()
	{
		// Returns the accumulated list of this instance through CollectionsUtil.getListValue.
		return CollectionsUtil.getListValue(this._typeElements);
	}

	/**
	 * @see com.talralin.editor.js.inferencing.JSNodeTypeInferrer#getTypes(com.talralin.editor.js.parsing.ast.JSNode)
	 */
	@Override
	public List<TypeElement> getTypes(IParseNode node)
	{
		// Resolves the node in this inferrer's current scope.
		return this.getTypes(node, this._scope);
	}

	/*
	 * (non-Javadoc)
	 * @see com.talralin.editor.js.inferencing.JSNodeTypeInferrer#getTypeNames(com.talralin.editor.js.parsing.ast.JSNode)
	 */
	@Override
	public List<String> getTypeNames(IParseNode node)
	{
		// Elements with an empty name are left out, so an unnamed object-literal type from
		// visit(JSThisNode) yields no name.
		List<String> types = new ArrayList<String>(2);
		List<TypeElement> typeElements = this.getTypes(node);
		if (typeElements == null || typeElements.isEmpty())
		{
			return types;
		}
		for (TypeElement typeElement : typeElements)
		{
			if (StringUtil.isNotEmpty(typeElement.getName()))
			{
				types.add(typeElement.getName());
			}
		}
		return types;
	}

	/**
	 * getTypes
	 * 
	 * @param node
	 * @param scope
	 * @return
	 */
	@Override
	public List<TypeElement> getTypes(IParseNode node, JSScope scope)
	{
		if (node instanceof JSNode)
		{
			// A fresh inferrer keeps nested results out of this list; only the write-type flag and
			// context type are copied, not the editor.
			JSAssistNodeTypeInferrer walker = (JSAssistNodeTypeInferrer) createNodeTypeInferrer(scope, _index,
					_location, _queryHelper);
			walker.setWriteType(this._writeType);
			walker.setContextType(contextType);
			walker.visit((JSNode) node);
			return walker.getTypes();
		}
		// Nodes that are not JSNode give an immutable empty list, so callers must not add to the
		// result.
		return Collections.emptyList();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.talralin.editor.js.inferencing.JSNodeTypeInferrer#visit(com.talralin.editor.js.parsing.ast.JSConstructNode)
	 */
	public void visit(JSConstructNode node)
	{
		AssistHelper.checkState();
		IParseNode child = node.getExpression();
		// For new Foo(), Foo and each @extends ancestor are processed breadth-first; the visited
		// set stops loops such as A extending B extending A, and each distinct name yields one
		// added type.
		if (child instanceof JSIdentifierNode)
		{
			// add the construct type
			String name = child.getText();
			// Queue for another loop check
			Queue<String> queueTypes = new LinkedList<String>();
			Set<String> visitedTypes = new HashSet<String>();
			queueTypes.add(name);
			while (!queueTypes.isEmpty())
			{
				String typeName = queueTypes.poll();
				if (visitedTypes.contains(typeName))
				{
					// try to prevent infinite loop
					continue;
				}
				visitedTypes.add(typeName);
				TypeElement type = new TypeElement();
				type.setName(typeName);
				JSSymbolTypeInferrer<TypeElement> symbolTypeInferrer = this.createSymbolTypeInferrer(_scope, this._index,
						this._location);
				// Every name in the queue, ancestors included, is looked up from the current
				// scope's object.
				JSPropertyCollection props = symbolTypeInferrer.getSymbolProperty(_scope.getObject(), typeName);
				if (props != null)
				{
					for (JSNode value : CollectionsUtil.getListValue(props.getValues()))
					{
						if (value instanceof JSFunctionNode)
						{
							JSFunctionNode funcNode = (JSFunctionNode) value;
							// Properties assigned on this inside the constructor body are read
							// from the scope at the body's start and attached to the type being
							// built.
							JSScope funcScope = ParseUtil.getScopeAtOffset(funcNode.getBody(), funcNode.getBody()
									.getStartingOffset());
							JSSymbolTypeInferrer<TypeElement> symbolInferrer = this.createSymbolTypeInferrer(
									funcScope, this._index, this._location);
							JSPropertyCollection thisProperties = symbolInferrer.getSymbolProperty(
									funcScope.getObject(), "this");
							if (thisProperties != null && thisProperties.hasProperties())
							{
								List<String> propertyNames = thisProperties.getPropertyNames();
								for (String propName : propertyNames)
								{
									PropertyElement prop = symbolInferrer.getSymbolPropertyElement(thisProperties,
											propName);
									type.addProperty(prop);
								}
							}
							if (funcNode.getDocumentation() != null)
							{
								DocumentationBlock block = funcNode.getDocumentation();
								if (block.hasTag(TagType.EXTENDS))
								{
									List<Tag> tags = block.getTags(TagType.EXTENDS);
									for (Tag tag : tags)
									{
										ExtendsTag extendsTag = (ExtendsTag) tag;
										// Each @extends type is recorded as a parent and queued,
										// so new Foo() where Foo extends Bar adds both a Foo
										// element and a Bar element.
										for (Type eType : extendsTag.getTypes())
										{
											type.addParentType(eType.getName());
											queueTypes.add(eType.getName());
										}
									}
								}
							}
						}
						else if (value instanceof JSClassNode)
						{
							// A class value replaces the element built so far with the one derived
							// from the class node.
							type = symbolTypeInferrer.getClassType(props, value);
						}

					}
				}
				this.addType(type);
			}
			return;
		}
		// For new a.b.C(), a type registered under the dotted text is used first, with its
		// property collection applied.
		if (child instanceof JSGetPropertyNode)
		{
			String typeName = child.toString();
			if (_scope.hasType(typeName))
			{
				JSPropertyCollection props = _scope.getTypePropertyCollection(typeName);
				TypeElement typeElement = new TypeElement();
				typeElement.setName(typeName);
				JSTypeUtil.applyPropertyCollection(typeElement, props, _index, _location);
				this.addType(typeElement);
			}
			else
			{
				List<TypeElement> typeEls = this.getTypes(child);
				if (!CollectionsUtil.isEmpty(typeEls))
				{
					for (TypeElement typeEl : typeEls)
					{
						// First check if return type on the current type element
						if (CollectionsUtil.isEmpty(typeEl.getReturnTypes()))
						{
							try
							{
								List<Type> functionTypes = JSTypeUtil.getFunction(typeEl.getName());
								if (!CollectionsUtil.isEmpty(functionTypes))
								{
									for (Type fType : functionTypes)
									{
										if (fType instanceof FunctionType)
										{
											FunctionType functionType = (FunctionType) fType;
											if (CollectionsUtil.isEmpty(functionType.getReturnTypes()))
											{
												continue;
											}
											List<Type> returnTypes = functionType.getReturnTypes();
											for (Type returnType : returnTypes)
											{
												this.addType(returnType.getName());
											}
										}
										else if (fType instanceof ClassType)
										{
											ClassType clazzType = (ClassType) fType;
											if (clazzType.getType() != null)
											{
												this.addType(clazzType.getType().getName());
											}
										}
									}
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							List<ReturnTypeElement> returnTypes = typeEl.getReturnTypes();
							for (ReturnTypeElement returnType : returnTypes)
							{
								this.addType(returnType.getTypeElement());
							}
						}
						// Add these type elements anyway
						this.addTypeElements(typeEls);
					}
				}
				else
				{
					// When nothing resolves, the expression text itself becomes the type name.
					this.addType(typeName);
				}
			}
		}
		else
		{
			// Any other constructor expression adds the types of the expression unchanged.
			List<TypeElement> typeElements = this.getTypes(child);
			this.addTypeElements(typeElements);
		}
	}

	@Override
	public void visit(JSThisNode node)
	{
		AssistHelper.checkState();
		// Cases: anonymous function inside an object literal gives the literal's properties; other
		// anonymous functions give Window; named functions give a type named after the function;
		// no enclosing function gives the context type or Window.
		JSFunctionNode funcNode = ParseUtil.getContainerFunction(node);
		if (funcNode != null)
		{
			IParseNode funcNameNode = funcNode.getName();
			if (funcNameNode == null || (funcNameNode instanceof JSEmptyNode))
			{
				// An anonymous function in a name/value pair whose parent is not an object node
				// matches no branch and adds nothing.
				if (funcNode.getParent() instanceof JSNameValuePairNode)
				{
					JSNameValuePairNode nameValueNode = (JSNameValuePairNode) funcNode.getParent();
					if (nameValueNode.getParent() instanceof JSObjectNode)
					{
						JSObjectNode objectNode = (JSObjectNode) nameValueNode.getParent();

						// Sample:
						// function() {
						// return { a1 : function() { console.log(this); }}
						// }
						TypeElement emptyType = new TypeElement();
						JSObjectPropertiesCollector objCollector = new JSObjectPropertiesCollector();
						objCollector.visit(objectNode);
						Map<String, JSNode> properties = objCollector.getProperties();
						for (Map.Entry<String, JSNode> prop : properties.entrySet())
						{
							PropertyElement propEl = null;
							if (prop.getValue() instanceof JSFunctionNode)
							{
								propEl = new FunctionElement();
							}
							else
							{
								propEl = new PropertyElement();
							}
							// Each property's type names come from the simple inferrer and are
							// applied as signatures, then documentation from the value node is
							// applied.
							JSSimpleNodeTypeInferrer simpleInferrer = new JSSimpleNodeTypeInferrer(_scope, _index,
									_location);
							List<String> typeNames = simpleInferrer.getTypeNames(prop.getValue());
							for (String typeName : typeNames)
							{
								JSTypeUtil.applySignature(propEl, typeName);
							}

							JSTypeUtil.applyDocumentation(propEl, Arrays.asList(new JSNode[] { prop.getValue() }));

							propEl.setName(prop.getKey());
							emptyType.addProperty(propEl);
						}
						this.addType(emptyType);
						return;
					}
				}
				else
				{
					this.addType("Window");
				}
			}
			else
			{
				this.addType(funcNameNode.getText());
			}
		}
		else
		{
			// any this keyword has a context type?
			if (StringUtil.isNotEmpty(contextType))
			{
				this.addType(contextType);
			}
			else
			{
				// use window keyword
				this.addType("Window");
			}
		}
	}

	/**
	 * Arrow functions always give a plain Function type with no return types, unlike
	 * visit(JSFunctionNode).
	 */
	@Override
	public void visit(JSArrowFunctionNode node)
	{
		this.addType(JSTypeUtil.createEmptyType("Function"));
	}

	@Override
	public void visit(JSFunctionNode node)
	{
		AssistHelper.checkState();

		TypeElement typeElement = JSTypeUtil.createEmptyType("Function");

		// The element is stored first and then filled with return types; because the list holds
		// the same object, those return types are what visit(JSInvokeNode) later reads.
		this.addType(typeElement);

		// Return expressions are resolved in the scope at the start of the function body.
		JSScope scope = this.getActiveScope(node.getBody().getStartingOffset());
		for (JSReturnNode returnValue : node.getReturnNodes())
		{
			IParseNode expression = returnValue.getExpression();
			// Bare return statements are skipped, as are expressions with no inferred type.
			if (expression.isEmpty())
			{
				continue;
			}
			List<TypeElement> typeElements = this.getTypes(expression, scope);
			if (CollectionsUtil.isEmpty(typeElements))
			{
				continue;
			}
			for (TypeElement typeEl : typeElements)
			{
				ReturnTypeElement returnType = new ReturnTypeElement();
				returnType.setType(typeEl.getName());
				returnType.setTypeElement(typeEl);
				typeElement.addReturnType(returnType);
			}
		}
	}

	@Override
	public void visit(JSGetElementNode node)
	{
		// For a[i], each left-hand type yields its array element type when it has one, and
		// otherwise the type itself.
		AssistHelper.checkState();

		IParseNode lhs = node.getLeftHandSide();
		if (lhs instanceof JSNode)
		{
			for (TypeElement type : getTypes(lhs))
			{
				if (!"jQuery".equals(type.getName()) && !"$".equals(type.getName()))
				{
					String typeString = JSTypeUtil.getArrayElementType(type.getName());
					if (typeString != null)
					{
						addType(typeString);
					}
					else
					{
						addType(type); // no valid array type?
					}
				}
				else // jQuery type with index operator means we're doing a document.getElementById style operation
				{
					// For jQuery or $, only the literal index 0 adds HTMLElement; $x[1] or $x[i]
					// adds nothing for that type.
					if (node.getRightHandSide() instanceof JSNumberNode)
					{
						if ("0".equals(node.getRightHandSide().getText()))
						{
							addType("HTMLElement");
						}
					}
				}
			}
		}
	}

	@Override
	public void visit(JSGetPropertyNode node)
	{
		// For obj.member, the left side is resolved first; the convertors then run on all of those
		// types, and their results are added before member lookup.
		AssistHelper.checkState();

		IParseNode lhs = node.getLeftHandSide();
		if (lhs instanceof JSNode)
		{
			IParseNode rhs = node.getRightHandSide();

			String memberName = rhs.getText();

			List<TypeElement> typeElements = this.getTypes(lhs);
			for (ITypeConvertor convertor : convertors)
			{
				try
				{
					List<TypeElement> resultTypes = convertor.convert(context, node, typeElements);
					if (!CollectionsUtil.isEmpty(resultTypes))
					{
						this.addTypeElements(resultTypes);
					}
				}
				catch (Exception e)
				{
					IdeLog.logError(JSPlugin.getDefault(), e);
				}

			}
			if (!CollectionsUtil.isEmpty(typeElements))
			{
				for (TypeElement typeElement : typeElements)
				{
					Collection<PropertyElement> properties = new ArrayList<PropertyElement>(2);
					if (typeElement != null)
					{
						// A property held on the element itself is used; otherwise the index is
						// queried for members of the mapped type name.
						PropertyElement prop = typeElement.getProperty(memberName);
						boolean findProperty = false;
						if (prop != null)
						{
							properties.add(prop);
							findProperty = true;
						}
						// Looks for underlying types
						if (!findProperty && StringUtil.isNotEmpty(typeElement.getName()))
						{
							String typeName = typeElement.getName();

							typeName = JSTypeMapper.getInstance().getMappedType(typeName);
							// The jQuery function type reached through the identifier $ or jQuery
							// is looked up as the jQuery class, so its static members are found.
							if (JSTypeConstants.FUNCTION_JQUERY.equals(typeName) && lhs instanceof JSIdentifierNode
									&& ("$".equals(lhs.getText()) || "jQuery".equals(lhs.getText())))
							{
								typeName = JSTypeConstants.CLASS_JQUERY;
							}

							properties.addAll(this._queryHelper.getTypeMembers(_index, typeName, memberName));
						}
					}
					this.processProperties(node, memberName, properties);
				}
			}

			// This is a weird case, we fail to figure out the type of in the object, just match the member name
			if (CollectionsUtil.isEmpty(getTypes()))
			{
				// We'll put an arbitrary limit of no more than 10 "possible" properties
				Collection<PropertyElement> properties = this._queryHelper
						.getPossibleProperties(_index, memberName);
				// More than 10 candidates adds nothing; for example, 12 index properties with this
				// name give no type.
				if (!CollectionsUtil.isEmpty(properties) && properties.size() <= 10)
				{
					this.processProperties(node, memberName, properties);
				}
			}
		}
	}

	/**
	 * Add property return type to checking types
	 * 
	 * @param node
	 * @param memberName
	 * @param properties
	 */
	protected void processProperties(JSGetPropertyNode node, String memberName,
			Collection<PropertyElement> properties)
	{
		// Functions are wrapped as function types so that a later invocation can read their return
		// types; other properties add their declared types, or the member name itself when none
		// are declared.
		if (CollectionsUtil.isEmpty(properties))
		{
			return;
		}
		for (PropertyElement property : properties)
		{
			if (property instanceof FunctionElement)
			{
				FunctionElement function = (FunctionElement) property;
				this.addType(new FunctionTypeElement(function));
			}
			else
			{
				List<ReturnTypeElement> types = property.getTypes();
				if (types.isEmpty())
				{
					this.addType(memberName);
				}
				else
				{
					this.addReturnType(types);
				}
			}

		}
	}

	/**
	 * Add ReturnTypeElements to the return types list
	 * 
	 * @param types
	 */
	protected void addReturnType(List<ReturnTypeElement> types)
	{
		// A full type element is preferred over its type name because it carries more detail.
		if (CollectionsUtil.isEmpty(types))
		{
			return;
		}
		for (ReturnTypeElement type : types)
		{
			// Sometimes, the return Type is Object but we have a more specified type in typeElement
			if (type.getTypeElement() != null)
			{
				this.addType(type.getTypeElement());
			}
			else if (StringUtil.isNotEmpty(type.getType()))
			{
				this.addType(type.getType());
			}
		}
	}

	@Override
	public void visit(JSIdentifierNode node)
	{
		// With-statement members are checked first, then symbols in scope, then the literal
		// window, and otherwise globals from the index and guessing from member usage; the
		// collected properties are turned into types at the end.
		AssistHelper.checkState();

		String name = node.getText();

		Collection<PropertyElement> properties = new ArrayList<PropertyElement>();
		processWithExpress(node);
		if (_scope != null && _scope.hasSymbol(name))
		{
			IParseNode parent = node.getParent();
			if (parent != null && parent.getNodeType() == JSNodeTypes.PARAMETERS)
			{
				// Parameters go through addParameterTypes only, and properties stays empty for
				// them.
				addParameterTypes(node);
			}
			else
			{
				JSAssistSymbolTypeInferrer symbolInferrer = (JSAssistSymbolTypeInferrer) createSymbolTypeInferrer(
						_scope, _index, _location);
				symbolInferrer.setContextType(contextType);

				symbolInferrer.setWriteSubType(_writeType);
				PropertyElement property = symbolInferrer.getSymbolPropertyElement(name);
				// A scope symbol without type names falls back to index globals looked up by
				// project and file name.
				if (property != null && !CollectionsUtil.isEmpty(property.getTypeNames()))
				{
					properties.add(property);
				}
				else
				{
					properties = this._queryHelper.getGlobals(_index, this.getProject(),
							this.getFileName(), name);
				}

				// The symbol inferrer's own collected elements are added in both cases.
				List<TypeElement> typeElements = symbolInferrer.getTypeElements();
				addTypeElements(typeElements);
			}
		}
		else if ("window".equals(name))
		{
			this.addType("Window");
		}
		else
		{
			properties = this._queryHelper.getGlobals(_index, this.getProject(),
					this.getFileName(), name);
			// Guessing happens only for names that are neither in scope nor the literal window.
			guessPossibleTypes(name, properties);
		}

		if (properties != null)
		{
			for (PropertyElement property : properties)
			{
				if (property instanceof FunctionElement)
				{
					FunctionElement function = (FunctionElement) property;
					this.addType(new FunctionTypeElement(function));
				}
				else
				{
					this.addTypes(property.getTypeNames());
				}
			}
		}
	}

	/**
	 * Find type declares an undefined variable. <br>
	 * For example:
	 * 
	 * <pre>
	 * 	text.replace()
	 * 	text.length
	 * 	var length = text.length
	 * 	
	 * 	from above sample, we have an undefined text variable. We use other variables said 
	 * 	they are members of it to guess text variable type
	 * 
	 * 
	 * </pre>
	 * 
	 * @param name
	 * @param properties
	 */
	protected void guessPossibleTypes(final String name, Collection<PropertyElement> properties)
	{
		// Only runs when no global was found: all property accesses on this name within the scope
		// range are collected, and the owning types of one of their member names are added.
		if (CollectionsUtil.isEmpty(properties))
		{
			// Scans all properties of the container scope having a name as the prefix
			Set<JSGetPropertyNode> propertiesNode = new HashSet<JSGetPropertyNode>();
			IParseNode body = _scope.getRange();
			com.talralin.parsing.util.ParseUtil.treeApply(body, new IFilter<IParseNode>()
			{

				@Override
				public boolean include(IParseNode item)
				{
					if (item instanceof JSGetPropertyNode)
					{
						JSGetPropertyNode getNode = (JSGetPropertyNode) item;
						// The left side is compared by its text, so only plain accesses such as
						// text.length match the name text.
						if (name.equals(getNode.getLeftHandSide().toString()))
						{
							propertiesNode.add(getNode);
						}
					}
					return true;
				}
			}, false);
			Set<String> memberNames = new HashSet<String>();
			for (JSGetPropertyNode propertyNode : propertiesNode)
			{
				// Collect members name for this scope
				String rhsText = propertyNode.getRightHandSide().getText();
				if (StringUtil.isEmpty(rhsText))
				{
					continue;
				}
				memberNames.add(rhsText);
			}
			if (!CollectionsUtil.isEmpty(memberNames))
			{
				// Find owning type of those members
				String firstName = memberNames.iterator().next();
				Collection<PropertyElement> props = this._queryHelper.getPossibleProperties(_index, firstName);
				// Resolve a set of possible types because a property name can be declared in multiple types
				Set<String> possibleTypes = new HashSet<String>();
				for (PropertyElement prop : props)
				{
					// A member declared by several types adds every owning type.
					possibleTypes.add(prop.getOwningType());
				}
				// Removes the first name for avoiding the same search
				memberNames.remove(firstName);
				for (String possibleType : possibleTypes)
				{
					this.addType(possibleType);
				}
			}
		}
	}

	/**
	 * Process with nodes and extract properties of object type in with nodes to choosing properties
	 * 
	 * @param node
	 */
	protected void processWithExpress(JSIdentifierNode node)
	{
		// Each enclosing with expression is resolved in the scope at its own offset, and the
		// identifier is looked up as a member of every resulting type, on the element or through
		// the index.
		String name = node.getText();
		Queue<JSWithNode> withNodes = ParseUtil.getContainingWithNodes(node);
		while (!withNodes.isEmpty())
		{
			JSWithNode withNode = withNodes.poll();
			if (withNode == null)
			{
				continue;
			}
			List<TypeElement> typeElements = this.getTypes(withNode.getExpression(), ParseUtil.getScopeAtOffset(
					withNode.getExpression(), withNode.getExpression().getStartingOffset()));
			if (CollectionsUtil.isEmpty(typeElements))
			{
				continue;
			}
			for (TypeElement typeElement : typeElements)
			{
				Collection<PropertyElement> props = new ArrayList<PropertyElement>(2);
				if (typeElement != null)
				{
					PropertyElement prop = typeElement.getProperty(name);
					boolean findProperty = false;
					if (prop != null)
					{
						props.add(prop);
						findProperty = true;
					}
					// Looks for underlying types
					if (!findProperty && StringUtil.isNotEmpty(typeElement.getName()))
					{
						String typeName = typeElement.getName();

						typeName = JSTypeMapper.getInstance().getMappedType(typeName);
						props.addAll(this._queryHelper.getTypeMembers(_index, typeName, name));
					}
				}
				this.processProperties(null, name, props);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.talralin.editor.js.inferencing.JSNodeTypeInferrer#visit(com.talralin.editor.js.parsing.ast.JSInvokeNode)
	 */
	@Override
	public void visit(JSInvokeNode node)
	{
		// For a call, the callee is resolved first and the convertors run on its types; then each
		// callee type contributes return types.
		AssistHelper.checkState();

		IParseNode child = node.getExpression();

		if (child instanceof JSNode)
		{
			List<String> types = new ArrayList<String>(2);

			List<TypeElement> typeElements = this.getTypes(child);
			for (ITypeConvertor convertor : convertors)
			{
				try
				{
					List<TypeElement> resultTypes = convertor.convert(context, node, typeElements);
					if (!CollectionsUtil.isEmpty(resultTypes))
					{
						this.addTypeElements(resultTypes);
					}
				}
				catch (Exception e)
				{
					IdeLog.logError(JSPlugin.getDefault(), e);
				}

			}
			if (!CollectionsUtil.isEmpty(typeElements))
			{

				for (TypeElement typeElement : typeElements)
				{
					if (typeElement instanceof FunctionTypeElement)
					{
						// Function types give their return type names, elements built by
						// visit(JSFunctionNode) give their return elements, and other names are
						// parsed as SDoc signatures.
						FunctionTypeElement funcType = (FunctionTypeElement) typeElement;
						FunctionElement func = funcType.toFunction();
						if (func != null)
						{
							types.addAll(func.getReturnTypeNames());
						}
					}
					else if (!CollectionsUtil.isEmpty(typeElement.getReturnTypes()))
					{
						this.addReturnType(typeElement.getReturnTypes());
					}
					else if (StringUtil.isNotEmpty(typeElement.getName()))
					{
						// Add return type to type list
						try
						{
							List<Type> functionTypes = JSTypeUtil.getFunction(typeElement.getName());
							for (Type functionType : functionTypes)
							{
								if (functionType instanceof FunctionType)
								{
									FunctionType fType = (FunctionType) functionType;

									if (CollectionsUtil.isEmpty(fType.getReturnTypes()))
									{
										// A parsed function with no declared return types gives
										// void; class types give their inner type; any other
										// parsed type gives its source text.
										types.add("void");
									}
									else
									{
										for (Type returnType : fType.getReturnTypes())
										{
											types.add(returnType.getName());
										}
									}
								}
								else if (functionType instanceof ClassType)
								{
									ClassType clazzType = (ClassType) functionType;
									if (clazzType.getType() != null)
									{
										types.add(clazzType.getType().getName());
									}
								}
								else
								{
									types.add(functionType.toSource());
								}
							}
						}
						catch (Exception e)
						{
							IdeLog.logError(JSPlugin.getDefault(), e);
						}
					}
				}

				// DOM refinement runs before the loop below, so that loop adds the list as it
				// stands after this call.
				if (types.contains("HTMLElement") || types.contains("Node") || types.contains("NodeList"))
				{
					addDomTypes(node, types);
				}

				for (String type : types)
				{
					addType(type);
				}
			}
			else // no type info found? try to be smarter!
			{
				// With no callee types, the parent decides: as the right side of an assignment, or
				// when the call's parent is a property access, the call is typed Object.
				IParseNode parent = node.getParent();
				if (parent != null)
				{
					switch (parent.getNodeType())
					{
						case JSNodeTypes.ASSIGN:
							// (foo = function(){})() => Object
							if (node.getIndex() == 1)
							{
								addType("Object");
							}
							break;
						case JSNodeTypes.GET_PROPERTY:
							// (function(){})() => Object
							addType("Object");
							break;
						default:
							// ignore
					}
				}
			}
		}
	}

	/**
	 * Add DOM types dynamically.
	 * 
	 * @param ivkNode
	 * @param domTypes
	 */
	protected void addDomTypes(JSInvokeNode ivkNode, List<String> domTypes)
	{
		// Only a call of the form x.method(...) is refined, and only when x resolves to
		// HTMLDocument or Document, as in document.getElementById(...).
		if (ivkNode.getExpression() instanceof JSGetPropertyNode)
		{
			JSGetPropertyNode propsNode = (JSGetPropertyNode) ivkNode.getExpression();
			IParseNode lhs = propsNode.getLeftHandSide();
			List<String> instanceTypes = getTypeNames(lhs);
			if (instanceTypes != null && !instanceTypes.isEmpty())
			{
				if (instanceTypes.contains("HTMLDocument") || instanceTypes.contains("Document"))
				{
					// Passes the editor, the call, the shared static current node and the type
					// list to DOMAssistUtils.
					DOMAssistUtils.inferrerHTMLDomTypes(getEditor(), ivkNode, _currentNode, domTypes);
				}
			}
		}
	}

	/**
	 * Get the editor set on this inferrer, or else the active editor of the workbench if it is an
	 * AbstractThemeableEditor.
	 * 
	 * @return editor
	 */
	protected AbstractThemeableEditor getEditor()
	{
		// The workbench window is read inside syncExec on the display thread, which blocks the
		// caller; the one-element array carries the value out of the runnable.
		if (_targetEditor == null)
		{
			IEditorPart editor = null;
			final IWorkbenchWindow[] window = new IWorkbenchWindow[1];
			Display.getDefault().syncExec(new Runnable()
			{
				public void run()
				{
					window[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				}
			});

			if (window[0] != null)
			{
				IWorkbenchPage page = window[0].getActivePage();
				if (page != null)
				{
					editor = page.getActiveEditor();
				}
			}

			// When no window, page or matching editor exists, null is returned and the lookup is
			// repeated on the next call.
			if (editor != null)
			{
				if (editor instanceof AbstractThemeableEditor)
				{
					_targetEditor = (AbstractThemeableEditor) editor;
				}
			}

		}
		return _targetEditor;
	}

	/**
	 * visit the object node and add an Object type holding its properties.
	 * 
	 * @param node
	 */
	@Override
	public void visit(JSObjectNode node)
	{
		// An object literal gives an Object type with the literal's properties applied.
		AssistHelper.checkState();
		TypeElement typeElement = new TypeElement();
		typeElement.setName("Object");
		JSTypeUtil.applyObjectPropertiesCollection(node, typeElement, _index, _location);
		this.addType(typeElement);
	}

	@Override
	public List<TypeElement> getArgumentTypes(JSInvokeNode ivkNode, int index, JSScope scope)
	{
		// Takes the declared types of the parameter at index from each function type of the
		// callee; other types and functions with too few parameters contribute nothing.
		List<TypeElement> results = new ArrayList<TypeElement>();
		List<TypeElement> types = getTypes(ivkNode.getExpression(), scope);
		for (TypeElement type : types)
		{
			if (type instanceof FunctionTypeElement)
			{
				FunctionTypeElement fType = (FunctionTypeElement) type;
				FunctionElement func = fType.toFunction();
				if (func.getParameters().size() > index)
				{
					List<String> paramTypes = func.getParameters().get(index).getTypes();
					results.addAll(JSTypeUtil.createEmptyTypes(paramTypes));
				}

			}
		}
		return results;
	}

	/**
	 * Only this instance is affected; the convertor context already built keeps the editor found
	 * at construction.
	 */
	public void setEditor(AbstractThemeableEditor editor)
	{
		this._targetEditor = editor;
	}

	public JSNode getCurrentNode(JSNode currentNode)
	{
		// Returns the shared static node.
		return _currentNode;
	}

	public void setCurrentNode(JSNode currentNode)
	{
		_currentNode = currentNode;
	}

	/**
	 * Also forwarded to nested inferrers by getTypes(node, scope).
	 */
	public void setContextType(String contextType)
	{
		this.contextType = contextType;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.talralin.editor.js.inferencing.JSNodeTypeInferrer#createNodeTypeInferrer(com.talralin.editor.js.inferencing.
	 * JSScope, com.talralin.index.core.Index, java.net.URI,
	 * com.talralin.editor.js.contentassist.JSIndexQueryHelper)
	 */
	@Override
	protected JSNodeTypeInferrer<TypeElement> createNodeTypeInferrer(JSScope scope, Index index, URI location,
			JSIndexQueryHelper queryHelper)
	{
		// Used by getTypes(node, scope) so that nested lookups follow the same visit rules; the
		// caller copies the settings onto the new instance.
		return new JSAssistNodeTypeInferrer(scope, index, location, queryHelper);
	}

	/*
	 * (non-Javadoc)
	 * @see com.talralin.editor.js.inferencing.JSNodeTypeInferrer#createSymbolTypeInferrer(com.talralin.editor.js.inferencing
	 * .JSScope, com.talralin.index.core.Index, java.net.URI)
	 */
	@Override
	protected JSSymbolTypeInferrer<TypeElement> createSymbolTypeInferrer(JSScope localScope, Index index, URI location)
	{
		// Passes the current write-type flag; addParentTypes and visit(JSIdentifierNode) cast the
		// result to JSAssistSymbolTypeInferrer.
		return new JSAssistSymbolTypeInferrer(localScope, index, location, this._writeType);
	}

	/*
	 * (non-Javadoc)
	 * @see com.talralin.editor.js.inferencing.JSNodeTypeInferrer#getTypeNames()
	 */
	@Override
	public List<String> getTypeNames()
	{
		List<TypeElement> types = this.getTypes();
		if (CollectionsUtil.isEmpty(types))
		{
			return Collections.emptyList();
		}
		// Names are gathered into a set, so each name appears once and order follows that set.
		Set<String> typeNames = CollectionsUtil.getPropertyList(types, new GetPropertor<TypeElement, String>()
		{

			@Override
			public String getProperty(TypeElement obj)
			{
				return obj.getName();
			}

		});

		return new ArrayList<String>(typeNames);
	}

	/*
	 * (non-Javadoc)
	 * @see com.talralin.editor.js.inferencing.JSNodeTypeInferrer#getGenericArrayType(java.lang.Object)
	 */
	@Override
	public TypeElement getGenericArrayType(TypeElement type)
	{
		// The given element is renamed and returned; the caller's object is changed, not copied.
		type.setName(JSTypeUtil.createGenericArrayType(type.getName()));
		return type;
	}

	/*
	 * (non-Javadoc)
	 * @see com.talralin.editor.js.inferencing.JSNodeTypeInferrer#getGenericType(java.lang.String)
	 */
	@Override
	protected TypeElement getGenericType(String typeName)
	{
		// Generic types are plain empty elements with only a name.
		return JSTypeUtil.createEmptyType(typeName);
	}

	/*
	 * Get the name of specific object type
	 * @see com.talralin.editor.js.inferencing.JSNodeTypeInferrer#getTypeName(java.lang.Object)
	 */
	@Override
	protected String getTypeName(TypeElement type)
	{
		if (type == null)
		{
			// A null type maps to the empty string.
			return "";
		}
		return type.getName();
	}

	/*
	 * Builds a Function type whose parameters carry the types of the invocation's arguments
	 * @see
	 * com.talralin.editor.js.inferencing.JSNodeTypeInferrer#getFunctionTypes(com.talralin.editor.js.parsing.ast.JSInvokeNode
	 * , com.talralin.editor.js.inferencing.JSScope)
	 */
	@Override
	public Collection<TypeElement> getFunctionTypes(JSInvokeNode iNode, JSScope scope)
	{
		// Always returns exactly one Function element with one parameter per call argument; an
		// argument with no inferred type gets Object, and a call with no arguments gives a
		// function with no parameters.
		Collection<TypeElement> results = new ArrayList<TypeElement>();
		FunctionElement funcElement = new FunctionElement();
		funcElement.setName("Function");
		if (iNode.getArguments().hasChildren())
		{
			for (IParseNode argNode : iNode.getArguments())
			{
				List<String> typeNames = getTypeNames(argNode);
				ParameterElement pe = new ParameterElement();
				funcElement.addParameter(pe);
				if (CollectionsUtil.isEmpty(typeNames))
				{
					pe.addType("Object");
				}
				else
				{
					for (String typeName : typeNames)
					{
						pe.addType(typeName);
					}
				}
			}
		}
		results.add(new FunctionTypeElement(funcElement));
		return results;
	}

}
