/*
 * Tests what ParseUtil.infererCurrentNodeType reports as the expected type at a node's start
 * offset: for an assignment value, a call argument, one side of an equality and a typeof operand.
 * Each check registers types in the shared Index and places the node in a program tree. It then
 * reads both the returned map from type name to suggested values and the owner types the call puts
 * into parentTypes.
 */
package com.talralin.editor.js.inferencing;

import static com.talralin.editor.js.inferencing.Trees.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talralin.editor.js.contentassist.ParseUtil;
import com.talralin.editor.js.contentassist.model.PropertyElement;
import com.talralin.editor.js.contentassist.model.ValueElement;
import com.talralin.editor.js.parsing.ast.*;
import com.talralin.index.core.Index;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The type expected at a position.
 */
class CurrentNodeTypeInferrerTest
{
	private final Index index = new Index();
	private final List<String> parentTypes = new ArrayList<String>();

	private Map<String, List<ValueElement>> expected(JSNode node)
	{
		// Cleared before each query, so the assertions on it see only the owner types gathered for
		// this node.
		parentTypes.clear();
		return ParseUtil.infererCurrentNodeType(node, node.getStart(), parentTypes, index, LOCATION);
	}

	@Test
	void assignmentsArgumentsEqualitiesAndTypeof()
	{
		PropertyElement display = prop("display", "String");
		display.addValue(new ValueElement("none"));
		type(index, "Window", prop("el", "HTMLElement"), func("open", "Window", "Number", "String"));
		type(index, "HTMLElement", prop("style", "CSSStyleDeclaration"));
		type(index, "CSSStyleDeclaration", display);
		JSNode assigned = str("block");
		JSNode argument = str("_blank");
		JSNode compared = str("x");
		JSNode typed = id("a");
		program(var("a", num("1")), assign(dot(dot(id("el"), "style"), "display"), assigned), call(id("open"),
				num("1"), argument), new JSBinaryBooleanOperatorNode(id("a"), "==", compared),
				new JSPreUnaryOperatorNode(JSNodeTypes.TYPEOF, typed));
		Map<String, List<ValueElement>> values = expected(assigned);
		// The assigned string expects the String type of display, and its first suggested value is
		// the "none" added to that property.
		assertEquals("none", values.get("String").get(0).getName());
		assertEquals(List.of("CSSStyleDeclaration"), parentTypes);
		// The second argument of open matches its second parameter type, String, with no suggested
		// values; the owner recorded is Window, where open is declared.
		assertEquals(Map.of("String", List.of()), expected(argument));
		assertEquals(List.of("Window"), parentTypes);
		assertEquals(List.of("Number"), List.copyOf(expected(compared).keySet()));
		assertEquals(List.of("TypeString"), List.copyOf(expected(typed).keySet()));
	}
}
