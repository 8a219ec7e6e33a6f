/*
 * Unit tests of the node type inferrer built on the Trees helpers. Each test registers types in
 * its own Index, builds a program tree by hand, and checks the type names inferred for chosen
 * nodes. They cover name lookup through local values, Window members and with scopes, along with
 * member, element, call and construction results. Other tests cover this, functions, object
 * literals, call-site argument and function types, and DOM tag calls and jQuery. The last test
 * checks how inference ends on recursion, too many candidate types and thread interruption.
 */
package com.talralin.editor.js.inferencing;

import static com.talralin.editor.js.inferencing.Trees.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talralin.editor.js.contentassist.ParseUtil;
import com.talralin.editor.js.contentassist.inferencing.JSAssistNodeTypeInferrer;
import com.talralin.editor.js.contentassist.model.FunctionElement;
import com.talralin.editor.js.contentassist.model.FunctionTypeElement;
import com.talralin.editor.js.contentassist.model.TypeElement;
import com.talralin.editor.js.parsing.ast.*;
import com.talralin.index.core.Index;

import java.util.List;
import java.util.concurrent.CancellationException;

import org.junit.jupiter.api.Test;

/**
 * The types of identifiers, member and element access, calls, construction, this, functions and objects.
 */
class NodeTypeInferrerTest
{
	private final Index index = new Index();

	/**
	 * Here a gets Number from its var initializer, document comes from the Window member of that
	 * name, and the bare name window resolves to Window itself.
	 */
	@Test
	void identifiersFromLocalValuesWindowMembersAndWindow()
	{
		type(index, "Window", prop("document", "HTMLDocument"));
		JSIdentifierNode a = id("a");
		JSIdentifierNode document = id("document");
		JSIdentifierNode window = id("window");
		program(var("a", num("5")), a, document, window);
		assertEquals(List.of("Number"), typesOf(a, index));
		assertEquals(List.of("HTMLDocument"), typesOf(document, index));
		assertEquals(List.of("Window"), typesOf(window, index));
	}

	@Test
	void memberAndElementAccess()
	{
		type(index, "String", prop("length", "Number"));
		// names is declared as String[], so indexing it is expected to give the element type
		// String.
		type(index, "Window", prop("$", "Function<jQuery>"), prop("names", "String[]"));
		// Class<jQuery> holds the static members of jQuery, so $.ajax is expected to find ajax
		// here through $'s Function<jQuery> type.
		type(index, "Class<jQuery>", func("ajax", "XHR"));
		type(index, "Widget", prop("size", "Size"));
		JSNode length = dot(id("s"), "length");
		JSNode x = dot(id("o"), "x");
		JSNode ajax = dot(id("$"), "ajax");
		// No variable named unknown exists, so size is expected to come from Widget, the only
		// indexed type with a size member.
		JSNode size = dot(id("unknown"), "size");
		JSNode first = new JSGetElementNode(id("names"), num("0"));
		// Indexing the result of a $(...) call is expected to yield HTMLElement.
		JSNode element = new JSGetElementNode(call(id("$"), str("p")), num("0"));
		program(var("s", str("x")), var("o", obj("x", num("1"))), length, x, ajax, size, first, element);
		assertEquals(List.of("Number"), typesOf(length, index));
		assertEquals(List.of("Number"), typesOf(x, index));
		assertEquals("ajax", ((FunctionTypeElement) inferrer(ajax, index)
				.getTypes(ajax).get(0)).toFunction().getName());
		assertEquals(List.of("Size"), typesOf(size, index));
		assertEquals(List.of("String"), typesOf(first, index));
		assertEquals(List.of("HTMLElement"), typesOf(element, index));
	}

	@Test
	void callsAndConstruction()
	{
		type(index, "Window", func("parseInt", "Number", "String"));
		// function f() { return "s"; } /** @extends Base */ function Foo() { this.a = 1; } Foo.prototype = new Bar();
		// class A extends B { m() {} } class B {} a.b.c = 1;
		JSNode userCall = call(id("f"));
		JSNode indexedCall = call(id("parseInt"), str("5"));
		JSNode foo = new JSConstructNode(id("Foo"), new JSArgumentsNode());
		JSNode a = new JSConstructNode(id("A"), new JSArgumentsNode());
		JSNode ab = new JSConstructNode(dot(id("a"), "b"), new JSArgumentsNode());
		program(fn("f", List.of(), ret(str("s"))),
				doc(fn("Foo", List.of(), assign(dot(new JSThisNode(), "a"), num("1"))),
						"@extends Base"),
				assign(dot(id("Foo"), "prototype"), new JSConstructNode(id("Bar"),
						new JSArgumentsNode())),
				new JSClassNode(id("A"),
						new JSClassExtendsNode(id("B")),
						new JSMethodNode(id("m"), block(), block(ret(num("1"))))),
				new JSClassNode(id("B"), null),
				assign(dot(dot(id("a"), "b"), "c"), num("1")), userCall, indexedCall, foo, a, ab);
		// f's type is the String it returns, while parseInt has no local definition and takes
		// Number from its Window entry.
		assertEquals(List.of("String"), typesOf(userCall, index));
		assertEquals(List.of("Number"), typesOf(indexedCall, index));
		List<TypeElement> fooTypes = inferrer(foo, index).getTypes(foo);
		// new Foo() lists Foo first, then Bar from Foo.prototype = new Bar(), then Base from the
		// @extends tag.
		assertEquals(List.of("Foo", "Bar", "Base"), names(fooTypes));
		assertEquals(List.of("Number"), fooTypes.get(0).getProperty("a").getTypeNames());
		assertTrue(fooTypes.get(0).getParentTypes().containsAll(List.of("Base", "Bar")));
		TypeElement aType = inferrer(a, index).getTypes(a).get(0);
		// Class A takes B as its parent from the extends clause, and its method m returns the
		// Number from its body.
		assertEquals("A", aType.getName());
		assertEquals(List.of("B"), aType.getParentTypes());
		assertEquals(List.of("Number"), ((FunctionElement) aType
				.getProperty("m")).getReturnTypeNames());
		TypeElement abType = inferrer(ab, index).getTypes(ab).get(0);
		// A dotted constructor keeps its whole path a.b as the type name and gains c from the
		// a.b.c assignment.
		assertEquals("a.b", abType.getName());
		assertEquals(List.of("Number"), abType.getProperty("c").getTypeNames());
	}

	@Test
	void thisFunctionsAndObjectLiterals()
	{
		// var o = { m: function() { this; } }; function Named() { this; } this; function() { return 1; }; () => 1; {k: "v"}
		JSNode inLiteral = new JSThisNode();
		JSNode inNamed = new JSThisNode();
		JSNode outside = new JSThisNode();
		JSFunctionNode function = fn(null, List.of(), ret(num("1")));
		JSNode arrow = new JSArrowFunctionNode(block(), num("1"));
		JSNode literal = obj("k", str("v"));
		program(var("o", obj("m", fn(null, List.of(), inLiteral), "n", num("2"))), fn("Named", List.of(), inNamed),
				outside, function, arrow, literal);
		// this inside a function stored in an object literal has the literal's type, where m is a
		// Function and n is a Number.
		TypeElement literalType = inferrer(inLiteral, index).getTypes(inLiteral).get(0);
		assertEquals(List.of("Function"), literalType.getProperty("m").getTypeNames());
		assertEquals(List.of("Number"), literalType.getProperty("n").getTypeNames());
		// In a named function this is that function's type; at top level it is Window.
		assertEquals(List.of("Named"), typesOf(inNamed, index));
		assertEquals(List.of("Window"), typesOf(outside, index));
		JSAssistNodeTypeInferrer withContext = inferrer(outside, index);
		// A context type replaces Window as the type of a top-level this.
		withContext.setContextType("Widget");
		assertEquals(List.of("Widget"), withContext.getTypeNames(outside));
		TypeElement functionType = inferrer(function, index).getTypes(function).get(0);
		assertEquals("Function", functionType.getName());
		// An anonymous function is typed Function, with its return type taken from the returned
		// Number.
		assertEquals("Number", functionType.getReturnTypes().get(0).getType());
		assertEquals(List.of("Function"), typesOf(arrow, index));
		// An object literal gets the type Object, with one property per pair typed from its value.
		TypeElement objectType = inferrer(literal, index).getTypes(literal).get(0);
		assertEquals("Object", objectType.getName());
		assertEquals(List.of("String"), objectType.getProperty("k").getTypeNames());
	}

	@Test
	void argumentAndCallSiteFunctionTypes()
	{
		// open returns Window and takes a String, then a Number|String union as a single
		// parameter.
		type(index, "Window", func("open", "Window", "String", "Number|String"));
		JSInvokeNode open = call(id("open"), str("u"), num("1"));
		JSNode root = program(open);
		JSScope scope = ParseUtil.getScopeAtOffset(root, 0);
		JSAssistNodeTypeInferrer inferrer = inferrer(open, index);
		// Index 1 is the second declared parameter, whose union splits into Number and String;
		// index 2 is past the last parameter, so it gives no types.
		assertEquals(List.of("Number", "String"), names(inferrer.getArgumentTypes(open, 1, scope)));
		assertTrue(inferrer.getArgumentTypes(open, 2, scope).isEmpty());
		// The call-site function type takes its parameter types from the actual arguments: String
		// for "u" and Number for 1.
		FunctionElement function = ((FunctionTypeElement) inferrer.getFunctionTypes(open, scope).iterator().next())
				.toFunction();
		assertEquals(List.of("String"), function.getParameters().get(0).getTypes());
		assertEquals(List.of("Number"), function.getParameters().get(1).getTypes());
	}

	@Test
	void namesInWithStatementsAndUndefinedNames()
	{
		// var o = {x: 1}; with (o) { x } text.replace("a", "b"); text
		type(index, "String", func("replace", "String", "String", "String"));
		JSNode x = id("x");
		JSNode text = id("text");
		program(var("o", obj("x", num("1"))), new JSWithNode(id("o"), block(x)), call(dot(id("text"), "replace"),
				str("a"), str("b")), text);
		// x resolves through the with statement's object o to its Number property.
		assertEquals(List.of("Number"), typesOf(x, index));
		// text has no declaration, and it is expected to be String because it is the receiver of
		// replace, a String method.
		assertEquals(List.of("String"), typesOf(text, index));
	}

	@Test
	void domAndJQueryCalls()
	{
		type(index, "Window", prop("document", "HTMLDocument"), prop("$", "Function<jQuery>"));
		type(index, "HTMLDocument", func("createElement", "HTMLElement", "String"), func("getElementsByTagName",
				"NodeList", "String"));
		type(index, "HTMLInputElement");
		JSNode input = call(dot(id("document"), "createElement"), str("input"));
		JSNode divs = call(dot(id("document"), "getElementsByTagName"), str("div"));
		JSNode query = call(id("$"), str("p"));
		JSNode field = id("field");
		program(input, divs, query, var("field", call(dot(id("document"), "createElement"), str("input"))), field);
		// createElement lists the tag's element type before the declared HTMLElement, while
		// getElementsByTagName lists the declared NodeList before an array of the tag's element
		// type.
		assertEquals(List.of("HTMLInputElement", "HTMLElement"), typesOf(input, index));
		// A variable initialized by the same call carries the same two types.
		assertEquals(List.of("HTMLInputElement", "HTMLElement"), typesOf(field, index));
		assertEquals(List.of("NodeList", "Array<HTMLDivElement>"), typesOf(divs, index));
		// $("p") yields jQuery from the Function<jQuery> declaration of $.
		assertEquals(List.of("jQuery"), typesOf(query, index));
	}

	@Test
	void recursionCandidateLimitAndCancellationEndTheInference()
	{
		// function f() { return f(); } f(); var u = 1; u.common
		JSNode recursive = call(id("f"));
		JSNode common = dot(id("u"), "common");
		program(fn("f", List.of(), ret(call(id("f")))), recursive, var("u", num("1")), common);
		// f returns a call to itself; the inference ends that cycle and reports void.
		assertEquals(List.of("void"), typesOf(recursive, index));
		for (int i = 0; i < 10; i++)
		{
			type(index, "Type" + i, prop("common", "Number"));
		}
		// With ten indexed types sharing the member common, the Number value u still gets Number
		// for u.common.
		assertEquals(List.of("Number"), typesOf(common, index));
		// An eleventh type with a common member goes past the candidate limit, so the lookup gives
		// up and returns nothing.
		type(index, "Type10", prop("common", "Number"));
		assertTrue(typesOf(common, index).isEmpty());
		// Setting the interrupt flag on this thread makes the inference throw
		// CancellationException.
		Thread.currentThread().interrupt();
		try
		{
			assertThrows(CancellationException.class, () -> typesOf(common, index));
		}
		finally
		{
			// Clears the interrupt flag so that it does not carry over into later tests on this
			// thread.
			Thread.interrupted();
		}
	}

	/**
	 * Type names in order, used to compare inferred type lists.
	 */
	private static List<String> names(List<TypeElement> types)
	{
		return types.stream().map(TypeElement::getName).toList();
	}
}
