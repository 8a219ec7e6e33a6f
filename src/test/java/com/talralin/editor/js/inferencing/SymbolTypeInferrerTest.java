/*
 * Checks the symbol inferrer, which turns the symbols of the scope at offset 0 into property and
 * type elements, looked up against a shared index. Most checks build a fresh inferrer, and the
 * type elements a lookup generates are read from the inferrer that made them. The writeSubTypes
 * flag decides whether generated types, such as s, a String with an added property, are also added
 * to the index.
 */
package com.talralin.editor.js.inferencing;

import static com.talralin.editor.js.inferencing.Trees.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talralin.editor.js.contentassist.ParseUtil;
import com.talralin.editor.js.contentassist.inferencing.JSAssistSymbolTypeInferrer;
import com.talralin.editor.js.contentassist.model.FunctionElement;
import com.talralin.editor.js.contentassist.model.PropertyElement;
import com.talralin.editor.js.contentassist.model.TypeElement;
import com.talralin.editor.js.parsing.ast.*;
import com.talralin.index.core.Index;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The types of symbols.
 */
class SymbolTypeInferrerTest
{
	/**
	 * JUnit makes a new test instance for each test method by default, so types added to this
	 * index in one test do not reach another.
	 */
	private final Index index = new Index();

	private JSAssistSymbolTypeInferrer symbols(JSNode root, boolean writeSubTypes)
	{
		// Trees.program places the root at offset 0, so this is the global scope; LOCATION is
		// passed as the location of the symbols' source.
		return new JSAssistSymbolTypeInferrer(ParseUtil.getScopeAtOffset(root, 0), index, LOCATION, writeSubTypes);
	}

	@Test
	void documentedFunctionsObjectLiteralsAndClasses()
	{
		// /** @param a Number @return String */ function f(a) {} var o = {x: 1}; class C { m() {} }
		JSNode root = program(doc(fn("f", List.of("a")), "@param a Number", "@return String"), var("o", obj("x",
				num("1"))), new JSClassNode(id("C"), null, new JSMethodNode(id("m"), block(), block())));
		FunctionElement f = (FunctionElement) symbols(root, false).getSymbolPropertyElement("f");
		assertEquals(List.of("Number"), f.getParameters().get(0).getTypes());
		assertEquals(List.of("String"), f.getReturnTypeNames());
		JSAssistSymbolTypeInferrer inferrer = symbols(root, false);
		// Called only for its effect: looking up o generates a type element named o, whose
		// property x is typed Number from the literal 1.
		inferrer.getSymbolPropertyElement("o");
		TypeElement o = inferrer.getTypeElements().stream().filter(t -> "o".equals(t.getName())).findFirst().get();
		assertEquals(List.of("Number"), o.getProperty("x").getTypeNames());
		inferrer = symbols(root, false);
		// A class symbol's type name is the class name, and method m is expected on the first
		// generated type element as a function.
		assertEquals(List.of("C"), inferrer.getSymbolPropertyElement("C").getTypeNames());
		assertTrue(inferrer.getTypeElements().get(0).getProperty("m") instanceof FunctionElement);
	}

	@Test
	void generatedSubTypesAreWrittenOnlyWhenAsked()
	{
		// var s = "x"; s.extra = 1;
		type(index, "String", prop("length", "Number"));
		JSNode root = program(var("s", str("x")), assign(dot(id("s"), "extra"), num("1")));
		JSAssistSymbolTypeInferrer inferrer = symbols(root, false);
		inferrer.getSymbolPropertyElement("s");
		// The first generated type is expected to be s, with String as parent from its string
		// literal and extra typed Number from the 1.
		TypeElement s = inferrer.getTypeElements().get(0);
		assertEquals("s", s.getName());
		assertEquals(List.of("String"), s.getParentTypes());
		assertEquals(List.of("Number"), s.getProperty("extra").getTypeNames());
		// With writeSubTypes false the generated type stays out of the index.
		assertNull(index.getType("s"));
		// The same source is rebuilt as a new tree, this time with writeSubTypes true, after which
		// the index is expected to hold type s with its extra property.
		root = program(var("s", str("x")), assign(dot(id("s"), "extra"), num("1")));
		symbols(root, true).getSymbolPropertyElement("s");
		assertEquals("extra", index.getType("s").getProperty("extra").getName());
	}

	@Test
	void catchVariablesGlobalsAndScopeProperties()
	{
		// try {} catch (e) {} catch (f if f instanceof TypeError) {} document.title = "t";
		type(index, "Window", prop("document", "HTMLDocument"));
		type(index, "HTMLDocument", prop("title", "String"));
		JSNode root = program(new JSCatchNode(id("e"), block()), new JSCatchNode(id("f"),
				new JSBinaryBooleanOperatorNode(id("f"), "instanceof", id("TypeError")), block()), assign(dot(
				id("document"), "title"), str("t")));
		// A catch variable with no guard is expected as Error; the guard f instanceof TypeError
		// gives f the type TypeError.
		assertEquals(List.of("Error"), symbols(root, false).getSymbolPropertyElement("e").getTypeNames());
		assertEquals(List.of("TypeError"), symbols(root, false).getSymbolPropertyElement("f").getTypeNames());
		// document is never declared, so its HTMLDocument type is expected to come from the Window
		// type in the index.
		assertEquals(List.of("HTMLDocument"), symbols(root, false).getSymbolPropertyElement("document")
				.getTypeNames());
		// Scope properties are expected in the order e, f, then document, with the same types the
		// single lookups give.
		List<PropertyElement> all = symbols(root, false).getScopeProperties();
		assertEquals(List.of("e", "f", "document"), all.stream().map(PropertyElement::getName).toList());
		assertEquals(List.of("Error"), all.get(0).getTypeNames());
	}
}
