/*
 * Checks the documentation type parser and the JSTypeUtil string helpers: the parser's types print
 * back through toSource, and the helpers read and build type names as strings. A new parser is
 * made for each parse, and the last checks cover the type mapper's name mapping.
 */
package com.talralin.editor.js.inferencing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talralin.editor.js.contentassist.model.FunctionElement;
import com.talralin.editor.js.sdoc.model.ClassType;
import com.talralin.editor.js.sdoc.model.FunctionType;
import com.talralin.editor.js.sdoc.model.Type;
import com.talralin.editor.js.sdoc.parsing.SDocParser;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The one type grammar, as the parser reads it and as the type names built from it read back.
 */
class TypeGrammarTest
{
	private static List<String> sources(String text)
	{
		// Parses the text and prints each resulting type back in source form, one string per type.
		return new SDocParser().parseType(text).stream().map(Type::toSource).toList();
	}

	@Test
	void parserReadsListsGenericsArraysClassesAndFunctions()
	{
		// Commas and bars both separate types at the top level, so "A, B|C" gives three.
		assertEquals(List.of("A", "B", "C"), sources("A, B|C"));
		// Number[] reads back as Array<Number>, and the space after the comma is not kept.
		assertEquals(List.of("Map<String,Array<Number>>"), sources("Map<String, Number[]>"));
		assertEquals("jQuery", ((ClassType) new SDocParser().parseType("Class<jQuery>").get(0)).getType().getName());
		FunctionType function = (FunctionType) new SDocParser().parseType("Function(Event, Number):String").get(0);
		assertEquals("Number", function.getParameterType(1).getName());
		// Parameter indexes start at 0; asking past the last parameter gives null rather than an
		// exception.
		assertNull(function.getParameterType(2));
		assertEquals("String", function.getReturnTypes().get(0).getName());
		// A colon with nothing after it gives no return types.
		assertTrue(((FunctionType) new SDocParser().parseType("Function(Number):").get(0)).getReturnTypes().isEmpty());
		// Function<jQuery> is another way to give the return type.
		assertEquals("jQuery", ((FunctionType) new SDocParser().parseType("Function<jQuery>").get(0))
				.getReturnTypes().get(0).getName());
		assertTrue(new SDocParser().parseType("  ").isEmpty());
		// Each malformed text must throw IllegalArgumentException, with the text itself as the
		// failure message.
		for (String malformed : List.of("Array<String", "A,", "Function(A", "Class<A,B>", "A B"))
		{
			assertThrows(IllegalArgumentException.class, () -> new SDocParser().parseType(malformed), malformed);
		}
	}

	@Test
	void typeNamesArraysAndFunctionSignatures()
	{
		// Surrounding spaces are dropped and each [] wraps the type in Array<>, innermost first.
		assertEquals("Array<Array<String>>", JSTypeUtil.validateTypeName(" String[][] "));
		assertEquals("String", JSTypeUtil.getArrayElementType("Array<String>"));
		assertNull(JSTypeUtil.getArrayElementType("NodeList"));
		// The list given to toFunctionType is read back as return types, and a name before it
		// still counts as a function prefix.
		String madeFunction = "point" + JSTypeUtil.toFunctionType(List.of("Number", "String"));
		assertTrue(JSTypeUtil.isFunctionPrefix(madeFunction));
		assertFalse(JSTypeUtil.isFunctionPrefix("point"));
		assertEquals(List.of("Number", "String"), JSTypeUtil.getFunctionSignatureReturnTypeNames(madeFunction));
		assertEquals(List.of("Boolean"), JSTypeUtil.getFunctionSignatureReturnTypeNames("Function(String):Boolean"));
		FunctionElement function = new FunctionElement();
		JSTypeUtil.applySignature(function, "Function(Number,String|Event):Boolean");
		// The bar stays inside one parameter's type string: parameter 1 holds String|Event as a
		// single entry.
		assertEquals(List.of("String|Event"), function.getParameters().get(1).getTypes());
		assertEquals(List.of("Boolean"), function.getReturnTypeNames());
		// The whole signature is also kept as one signature type, exactly as given.
		assertEquals(List.of("Function(Number,String|Event):Boolean"), function.getSignatureTypes());
		// Lower-case number maps to Number; a name with no mapping, such as Widget, comes back
		// unchanged.
		assertEquals("Number", JSTypeMapper.getInstance().getMappedType("number"));
		assertEquals("Widget", JSTypeMapper.getInstance().getMappedType("Widget"));
	}
}
