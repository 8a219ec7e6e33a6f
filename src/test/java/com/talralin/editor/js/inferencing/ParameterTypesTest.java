/*
 * Builds one program in which each function parameter gets its type from a different source, then
 * asks the node inferrer for the type of each parameter's use in its body. The index holds Window
 * and Element types, so the window.onload assignment and the addEventListener call have known
 * signatures to read parameter types from.
 */
package com.talralin.editor.js.inferencing;

import static com.talralin.editor.js.inferencing.Trees.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talralin.editor.js.parsing.ast.*;
import com.talralin.index.core.Index;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The types of parameters, read where a function body uses them.
 */
class ParameterTypesTest
{
	@Test
	void parametersFromDocsAssignmentsPairsArgumentsCalleesDeclarationsAndCallSites()
	{
		Index index = new Index();
		// Window's onload is Function(Event), so the assigned handler's e is expected to read as
		// Event; the el property lets the addEventListener call resolve against Element.
		type(index, "Window", prop("onload", "Function(Event)"), prop("el", "Element"));
		// The second parameter type, Function(MouseEvent), is the type the listener's e is
		// expected to take.
		type(index, "Element", func("addEventListener", null, "String", "Function(MouseEvent)"));
		JSNode documented = id("a");
		JSNode onload = id("e");
		JSNode pair = id("e");
		JSNode immediate = id("a");
		JSNode listener = id("e");
		JSNode declared = id("e");
		JSNode called = id("a");
		// The expected KeyEvent comes from the @type on the pair that holds the function, not from
		// documentation on the function node.
		JSNameValuePairNode click = doc(new JSNameValuePairNode(id("click"), fn(null, List.of("e"), pair)),
				"@type Function(KeyEvent)");
		program(doc(fn("f", List.of("a"), documented), "@param a Number"),
				assign(dot(id("window"), "onload"), fn(null, List.of("e"), onload)),
				var("handlers", new JSObjectNode(click)),
				new JSGroupNode(call(fn(null, List.of("a"), immediate), str("s"))),
				call(dot(id("el"), "addEventListener"), str("click"), fn(null, List.of("e"), listener)),
				doc(new JSDeclarationNode(id("h"), fn(null, List.of("e"), declared)), "@type Function(UIEvent)"),
				fn("g", List.of("a"), called), call(id("g"), num("5")));
		assertEquals(List.of("Number"), typesOf(documented, index));
		assertEquals(List.of("Event"), typesOf(onload, index));
		assertEquals(List.of("KeyEvent"), typesOf(pair, index));
		// The group wraps a function called at once with a string argument, so its parameter is
		// expected to take the argument's type, String.
		assertEquals(List.of("String"), typesOf(immediate, index));
		assertEquals(List.of("MouseEvent"), typesOf(listener, index));
		assertEquals(List.of("UIEvent"), typesOf(declared, index));
		// g has no documentation, so its Number is expected to come from the call site g(5).
		assertEquals(List.of("Number"), typesOf(called, index));
	}
}
