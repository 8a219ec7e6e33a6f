package com.talralin.editor.js.inferencing;

import com.talralin.editor.js.JSTypeConstants;
import com.talralin.editor.js.contentassist.ParseUtil;
import com.talralin.editor.js.contentassist.model.FunctionElement;
import com.talralin.editor.js.contentassist.model.ParameterElement;
import com.talralin.editor.js.contentassist.model.PropertyElement;
import com.talralin.editor.js.contentassist.model.ReturnTypeElement;
import com.talralin.editor.js.contentassist.model.TypeElement;
import com.talralin.editor.js.parsing.ast.JSFunctionNode;
import com.talralin.editor.js.parsing.ast.JSNode;
import com.talralin.editor.js.parsing.ast.JSObjectNode;
import com.talralin.editor.js.parsing.ast.JSReturnNode;
import com.talralin.editor.js.sdoc.model.DocumentationBlock;
import com.talralin.editor.js.sdoc.model.FunctionType;
import com.talralin.editor.js.sdoc.model.ParamTag;
import com.talralin.editor.js.sdoc.model.Tag;
import com.talralin.editor.js.sdoc.model.TagType;
import com.talralin.editor.js.sdoc.model.Type;
import com.talralin.editor.js.sdoc.parsing.SDocParser;
import com.talralin.index.core.Index;
import com.talralin.parsing.ast.IParseNode;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Type names and the property elements built from nodes and documentation.
 */
public final class JSTypeUtil
{
	private JSTypeUtil()
	{
	}

	public static TypeElement createEmptyType(String name)
	{
		TypeElement type = new TypeElement();
		type.setName(name);
		return type;
	}

	public static List<TypeElement> createEmptyTypes(Collection<String> names)
	{
		List<TypeElement> types = new ArrayList<TypeElement>();
		for (String name : names)
		{
			types.add(createEmptyType(name));
		}
		return types;
	}

	/**
	 * @return the name trimmed, <code>T[]</code> as <code>Array&lt;T&gt;</code>
	 */
	public static String validateTypeName(String name)
	{
		name = name.trim();
		return name.endsWith("[]") ? createGenericArrayType(validateTypeName(name.substring(0, name.length() - 2)))
				: name;
	}

	public static String createGenericArrayType(String elementType)
	{
		return "Array<" + elementType + ">";
	}

	/**
	 * @return T of <code>Array&lt;T&gt;</code>, else null
	 */
	public static String getArrayElementType(String type)
	{
		return type.startsWith("Array<") && type.endsWith(">") ? type.substring(6, type.length() - 1) : null;
	}

	public static List<Type> getFunction(String type)
	{
		return new SDocParser().parseType(type);
	}

	/**
	 * @return whether the name is a function type, or a name made one by {@link #toFunctionType(List)}
	 */
	public static boolean isFunctionPrefix(String type)
	{
		return type.startsWith(JSTypeConstants.FUNCTION_TYPE) || type.contains(":");
	}

	/**
	 * @return the return types of a function type's name
	 */
	public static List<String> getFunctionSignatureReturnTypeNames(String type)
	{
		if (!type.startsWith(JSTypeConstants.FUNCTION_TYPE))
		{
			return Arrays.asList(type.substring(type.indexOf(':') + 1).split("\\|"));
		}
		List<String> result = new ArrayList<String>();
		for (Type function : parse(type))
		{
			if (function instanceof FunctionType)
			{
				for (Type returnType : ((FunctionType) function).getReturnTypes())
				{
					result.add(returnType.getName());
				}
			}
		}
		return result;
	}

	/**
	 * @return the suffix that makes a type name a function returning those types
	 */
	public static String toFunctionType(List<String> returnTypes)
	{
		return ":" + String.join("|", returnTypes);
	}

	public static boolean hasType(Collection<TypeElement> types, TypeElement type)
	{
		return types.contains(type);
	}

	public static void applySignature(PropertyElement element, String type)
	{
		applySignature(element, createEmptyType(type));
	}

	/**
	 * Adds the type to the element; a function element also gets the parameters and return types of a function
	 * type.
	 */
	public static void applySignature(PropertyElement element, TypeElement type)
	{
		ReturnTypeElement typeElement = new ReturnTypeElement();
		typeElement.setType(type.getName());
		typeElement.setTypeElement(type);
		element.addType(typeElement);
		if (!(element instanceof FunctionElement))
		{
			return;
		}
		FunctionElement function = (FunctionElement) element;
		type.getReturnTypes().forEach(function::addReturnType);
		for (Type signature : parse(type.getName()))
		{
			if (signature instanceof FunctionType)
			{
				FunctionType functionType = (FunctionType) signature;
				List<ParameterElement> parameters = function.getParameters();
				for (int i = 0; functionType.getParameterType(i) != null; i++)
				{
					if (parameters.size() <= i)
					{
						function.addParameter(new ParameterElement());
					}
					parameters.get(i).addType(functionType.getParameterType(i).getName());
				}
				for (Type returnType : functionType.getReturnTypes())
				{
					function.addReturnType(createReturnType(returnType.getName()));
				}
			}
		}
	}

	/**
	 * Applies the <code>@type</code> tags of the documentation to the element, and to a function element the
	 * parameters of the function node, typed by their <code>@param</code> tags, and the <code>@return</code> tags.
	 */
	public static void applyDocumentation(PropertyElement element, JSNode value, DocumentationBlock docs)
	{
		if (docs == null)
		{
			return;
		}
		for (String type : getTypeNames(docs, TagType.TYPE))
		{
			applySignature(element, type);
		}
		if (element instanceof FunctionElement)
		{
			FunctionElement function = (FunctionElement) element;
			if (value instanceof JSFunctionNode)
			{
				addParameters(function, (JSFunctionNode) value, docs);
			}
			for (String type : getTypeNames(docs, TagType.RETURN))
			{
				function.addReturnType(createReturnType(type));
			}
		}
	}

	public static void applyDocumentation(PropertyElement element, List<JSNode> values)
	{
		for (JSNode value : values)
		{
			applyDocumentation(element, value, value.getDocumentation());
		}
	}

	/**
	 * Adds to the type a property element for each key of the object literal.
	 */
	public static void applyObjectPropertiesCollection(JSObjectNode objectNode, TypeElement type, Index index,
			URI location)
	{
		JSObjectPropertiesCollector collector = new JSObjectPropertiesCollector();
		collector.visit(objectNode);
		for (Map.Entry<String, JSNode> property : collector.getProperties().entrySet())
		{
			type.addProperty(createPropertyElement(property.getKey(), Arrays.asList(property.getValue()), index,
					location));
		}
	}

	/**
	 * Adds to the type a property element for each property of the collection.
	 */
	public static void applyPropertyCollection(TypeElement type, JSPropertyCollection collection, Index index,
			URI location)
	{
		for (String name : collection.getPropertyNames())
		{
			type.addProperty(createPropertyElement(name, collection.getProperty(name).getValues(), index, location));
		}
	}

	/**
	 * @return the function element of a function or method: its name, parameters and return types
	 */
	public static FunctionElement processFunctionNode(JSFunctionNode method, Index index, URI location)
	{
		FunctionElement function = new FunctionElement();
		function.setName(method.getName().getText());
		function.addType(JSTypeConstants.FUNCTION_TYPE);
		DocumentationBlock docs = method.getDocumentation();
		addParameters(function, method, docs);
		applyDocumentation(function, method, docs);
		if (function.getReturnTypes().isEmpty())
		{
			for (JSReturnNode returnNode : method.getReturnNodes())
			{
				JSNode expression = returnNode.getExpression();
				for (String type : new JSSimpleNodeTypeInferrer(ParseUtil.getScopeAtOffset(expression,
						expression.getStartingOffset()), index, location).getTypeNames(expression))
				{
					function.addReturnType(createReturnType(type));
				}
			}
		}
		return function;
	}

	/**
	 * A property element typed as the nodes show directly: a function element when the first is a function.
	 */
	private static PropertyElement createPropertyElement(String name, List<JSNode> values, Index index, URI location)
	{
		PropertyElement property = !values.isEmpty() && values.get(0) instanceof JSFunctionNode ? new FunctionElement()
				: new PropertyElement();
		for (JSNode value : values)
		{
			JSScope scope = ParseUtil.getScopeAtOffset(value, value.getStartingOffset());
			for (String type : new JSSimpleNodeTypeInferrer(scope, index, location).getTypeNames(value))
			{
				applySignature(property, type);
			}
		}
		applyDocumentation(property, values);
		property.setName(name);
		return property;
	}

	/**
	 * Adds the function node's parameters that the element does not have yet, typed by their <code>@param</code>.
	 */
	private static void addParameters(FunctionElement function, JSFunctionNode node, DocumentationBlock docs)
	{
		if (!function.getParameters().isEmpty())
		{
			return;
		}
		for (IParseNode parameterNode : node.getChild(1))
		{
			ParameterElement parameter = new ParameterElement();
			parameter.setName(parameterNode.getText());
			for (Tag tag : docs == null ? Collections.<Tag> emptyList() : docs.getTags(TagType.PARAM))
			{
				if (parameter.getName().equals(((ParamTag) tag).getName()))
				{
					tag.getTypes().forEach(type -> parameter.addType(mapType(type)));
				}
			}
			function.addParameter(parameter);
		}
	}

	/**
	 * @return the mapped names of the types of the documentation's tags of that kind
	 */
	public static List<String> getTypeNames(DocumentationBlock docs, TagType tagType)
	{
		List<String> result = new ArrayList<String>();
		for (Tag tag : docs.getTags(tagType))
		{
			tag.getTypes().forEach(type -> result.add(mapType(type)));
		}
		return result;
	}

	private static String mapType(Type type)
	{
		return JSTypeMapper.getInstance().getMappedType(type.getName());
	}

	private static ReturnTypeElement createReturnType(String type)
	{
		ReturnTypeElement returnType = new ReturnTypeElement();
		returnType.setType(type);
		return returnType;
	}

	/**
	 * @return the types of the name, none when it is not a type expression
	 */
	private static List<Type> parse(String type)
	{
		try
		{
			return getFunction(type);
		}
		catch (IllegalArgumentException e)
		{
			return Collections.emptyList();
		}
	}
}
