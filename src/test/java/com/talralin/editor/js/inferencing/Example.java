/*
 * A runnable demo that builds an Index of DOM-like types, assembles by hand the syntax tree of the
 * JavaScript in its comment, and prints the inferred types of several expressions. It then asks
 * for the expected type at the empty string assigned to document.body.style.display. Each
 * suggested type is printed with its values and the owner types collected.
 */
package com.talralin.editor.js.inferencing;

import static com.talralin.editor.js.inferencing.Trees.*;

import com.talralin.editor.js.contentassist.ParseUtil;
import com.talralin.editor.js.contentassist.model.PropertyElement;
import com.talralin.editor.js.contentassist.model.ValueElement;
import com.talralin.editor.js.parsing.ast.*;
import com.talralin.index.core.Index;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's example: infers types in a few lines of JavaScript, as the content assist asks for them.
 */
public class Example
{
	public static void main(String[] args)
	{
		Index index = new Index();
		PropertyElement display = prop("display", "String");
		display.addValue(new ValueElement("none"));
		display.addValue(new ValueElement("block"));
		type(index, "Window", prop("document", "HTMLDocument"));
		type(index, "HTMLDocument", prop("body", "HTMLElement"));
		type(index, "HTMLElement", prop("style", "CSSStyleDeclaration"));
		type(index, "CSSStyleDeclaration", display);

		// var total = 5;
		// function label() { return "n"; }
		// function Point() { this.x = 1; }
		// total; document; label(); new Point(); document.body.style.display = "";
		JSNode total = id("total");
		JSNode document = id("document");
		JSNode label = call(id("label"));
		JSNode point = new JSConstructNode(id("Point"), new JSArgumentsNode());
		JSNode value = str("");
		program(var("total", num("5")), fn("label", List.of(), ret(str("n"))), fn("Point", List.of(), assign(dot(
				new JSThisNode(), "x"), num("1"))), total, document, label, point, assign(dot(dot(dot(id("document"),
				"body"), "style"), "display"), value));

		System.out.println("total               -> " + typesOf(total, index));
		System.out.println("document            -> " + typesOf(document, index));
		System.out.println("label()             -> " + typesOf(label, index));
		// Reads property x off the first type inferred for new Point(); that property comes from
		// the this.x assignment inside the Point function.
		System.out.println("new Point().x       -> " + inferrer(point, index).getTypes(point).get(0).getProperty("x")
				.getTypeNames());
		// Receives the types that own the assigned property, which are printed after each
		// suggestion.
		List<String> owners = new ArrayList<String>();
		ParseUtil.infererCurrentNodeType(value, value.getStart(), owners, index, LOCATION).forEach(
				(type, values) -> System.out.println("display = ...       -> " + type + " "
						+ values.stream().map(ValueElement::getName).toList() + " of " + owners));
	}
}
