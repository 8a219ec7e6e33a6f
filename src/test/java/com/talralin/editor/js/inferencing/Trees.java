/*
 * Test helpers that build JavaScript syntax trees by hand, give every node a start and end offset,
 * and fill an index with hand-made types and functions. Builder methods nest freely; only program
 * walks the finished tree and assigns offsets, so it must be called last, on the whole tree,
 * before a scope or inferrer is asked for. The doc helper attaches documentation parsed by the
 * real type parser, and inferrer and typesOf ask the node inferrer at a node's own scope.
 */
package com.talralin.editor.js.inferencing;

import com.talralin.editor.js.contentassist.ParseUtil;
import com.talralin.editor.js.contentassist.inferencing.JSAssistNodeTypeInferrer;
import com.talralin.editor.js.contentassist.model.FunctionElement;
import com.talralin.editor.js.contentassist.model.ParameterElement;
import com.talralin.editor.js.contentassist.model.PropertyElement;
import com.talralin.editor.js.contentassist.model.ReturnTypeElement;
import com.talralin.editor.js.contentassist.model.TypeElement;
import com.talralin.editor.js.parsing.ast.*;
import com.talralin.editor.js.sdoc.model.DocumentationBlock;
import com.talralin.editor.js.sdoc.model.ExtendsTag;
import com.talralin.editor.js.sdoc.model.ParamTag;
import com.talralin.editor.js.sdoc.model.Tag;
import com.talralin.editor.js.sdoc.model.TagType;
import com.talralin.editor.js.sdoc.model.Type;
import com.talralin.editor.js.sdoc.parsing.SDocParser;
import com.talralin.index.core.Index;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds trees as the editor's parser would, offsets set, and indexes of known types.
 */
public final class Trees
{
	/**
	 * Passed to every inferrer made here as the location of the source being inferred.
	 */
	public static final URI LOCATION = URI.create("file:/project/src/app.js");
	/**
	 * Running counter for place; program resets it to 0, and being static it is shared by every
	 * tree placed at the same time.
	 */
	private static int offset;

	private Trees()
	{
	}

	/**
	 * @return the program of those statements, each node placed inside its parent's range
	 */
	public static JSNode program(JSNode... statements)
	{
		JSNode root = new JSNode(JSNodeTypes.STATEMENTS, statements);
		offset = 0;
		place(root);
		return root;
	}

	private static void place(JSNode node)
	{
		// Start takes one number before the children and end one after, so a parent's range
		// strictly contains its children's; a node with two leaf children gets 0..5, the children
		// 1..2 and 3..4.
		int start = offset++;
		// The cast requires every child to be a JSNode, or a ClassCastException stops the placing.
		for (Object child : node)
		{
			place((JSNode) child);
		}
		node.setLocation(start, offset++);
	}

	/**
	 * Same node type as program, but offsets are left to the enclosing program call.
	 */
	public static JSNode block(JSNode... statements)
	{
		return new JSNode(JSNodeTypes.STATEMENTS, statements);
	}

	public static JSIdentifierNode id(String name)
	{
		return new JSIdentifierNode(name);
	}

	public static JSNumberNode num(String text)
	{
		return new JSNumberNode(text);
	}

	public static JSStringNode str(String text)
	{
		// The text is wrapped in double quotes, as a string literal appears in source.
		return new JSStringNode("\"" + text + "\"");
	}

	public static JSNode var(String name, JSNode value)
	{
		// A null value becomes an empty node, standing for a var with no initializer.
		return new JSDeclarationNode(id(name), value == null ? new JSEmptyNode() : value);
	}

	public static JSFunctionNode fn(String name, List<String> params, JSNode... body)
	{
		JSNode[] parameters = params.stream().map(Trees::id).toArray(JSNode[]::new);
		// An anonymous function gets an empty node in the name slot, and the body is wrapped in a
		// block even when there are no statements.
		return new JSFunctionNode(name == null ? new JSEmptyNode() : id(name), new JSNode(JSNodeTypes.PARAMETERS,
				parameters), block(body));
	}

	public static JSReturnNode ret(JSNode value)
	{
		return new JSReturnNode(value);
	}

	public static JSInvokeNode call(JSNode expression, JSNode... args)
	{
		return new JSInvokeNode(expression, new JSArgumentsNode(args));
	}

	public static JSGetPropertyNode dot(JSNode lhs, String member)
	{
		return new JSGetPropertyNode(lhs, id(member));
	}

	public static JSAssignmentNode assign(JSNode lhs, JSNode rhs)
	{
		return new JSAssignmentNode(lhs, rhs);
	}

	/**
	 * @param keyValues
	 *            key, value node, key, value node...
	 */
	public static JSObjectNode obj(Object... keyValues)
	{
		// An odd count drops the last key: three arguments give 3 / 2 = 1 pair. A key that is not
		// a String, or a value that is not a JSNode, fails the cast.
		JSNameValuePairNode[] pairs = new JSNameValuePairNode[keyValues.length / 2];
		for (int i = 0; i < pairs.length; i++)
		{
			pairs[i] = new JSNameValuePairNode(id((String) keyValues[2 * i]), (JSNode) keyValues[2 * i + 1]);
		}
		return new JSObjectNode(pairs);
	}

	/**
	 * @param tags
	 *            "@param name Type", "@return Type", "@type Type" or "@extends Type"
	 */
	public static <T extends JSNode> T doc(T node, String... tags)
	{
		List<Tag> result = new ArrayList<Tag>();
		for (String tag : tags)
		{
			// Splits on single spaces: the first part is the tag and the last the type text, so
			// "@param a Number" gives PARAM, name a, type Number; type text with a space would be
			// cut to its last word.
			String[] parts = tag.split(" ");
			String types = parts[parts.length - 1];
			// "@return" becomes RETURN by dropping the @ and upper-casing; an unknown tag name
			// makes valueOf throw IllegalArgumentException.
			TagType type = TagType.valueOf(parts[0].substring(1).toUpperCase());
			List<Type> parsed = new SDocParser().parseType(types);
			result.add(type == TagType.PARAM ? new ParamTag(parts[1], parsed)
					: type == TagType.EXTENDS ? new ExtendsTag(parsed) : new Tag(type, parsed));
		}
		// Replaces the node's documentation and returns the same node, so doc can wrap a node
		// inline inside other builder calls.
		node.setDocumentation(new DocumentationBlock(result));
		return node;
	}

	/**
	 * @param members
	 *            properties of the type
	 */
	public static TypeElement type(Index index, String name, PropertyElement... members)
	{
		TypeElement type = new TypeElement();
		type.setName(name);
		Arrays.stream(members).forEach(type::addProperty);
		index.addType(type);
		return type;
	}

	public static PropertyElement prop(String name, String... types)
	{
		PropertyElement property = new PropertyElement();
		property.setName(name);
		Arrays.stream(types).forEach(property::addType);
		return property;
	}

	/**
	 * @param parameterTypes
	 *            the types of each parameter, "A|B" for two
	 */
	public static FunctionElement func(String name, String returnType, String... parameterTypes)
	{
		FunctionElement function = new FunctionElement();
		function.setName(name);
		// Every function made here carries the type Function; a null return type adds no return
		// element.
		function.addType("Function");
		if (returnType != null)
		{
			ReturnTypeElement element = new ReturnTypeElement();
			element.setType(returnType);
			function.addReturnType(element);
		}
		for (String types : parameterTypes)
		{
			ParameterElement parameter = new ParameterElement();
			// "String|Event" is split on the bar, escaped because the pattern is a regex, into two
			// types of the one parameter.
			Arrays.stream(types.split("\\|")).forEach(parameter::addType);
			function.addParameter(parameter);
		}
		return function;
	}

	public static JSAssistNodeTypeInferrer inferrer(JSNode node, Index index)
	{
		// The scope is found at the node's own start, so the node must already have been placed by
		// program.
		return new JSAssistNodeTypeInferrer(ParseUtil.getScopeAtOffset(node, node.getStart()), index, LOCATION);
	}

	/**
	 * @return the names of the types that the node inferrer gives for the node
	 */
	public static List<String> typesOf(JSNode node, Index index)
	{
		return inferrer(node, index).getTypeNames(node);
	}
}
