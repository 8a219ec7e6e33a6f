/*
 * Builds one small program and checks the scopes that ParseUtil finds at offsets within it: the
 * global scope from the root and a function scope from the body or a parameter. The checks cover
 * the order of local symbol names, the values and calls recorded for a symbol, types made from
 * dotted assignments, and that the inner scope sees outer symbols while the outer scope does not
 * see inner ones.
 */
package com.talralin.editor.js.inferencing;

import static com.talralin.editor.js.inferencing.Trees.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talralin.editor.js.contentassist.ParseUtil;
import com.talralin.editor.js.parsing.ast.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The scopes of a tree and the symbols, properties, values and calls put into them.
 */
class ScopeBuilderTest
{
	@Test
	void declarationsAssignmentsAndCallsFillTheScopes()
	{
		// f(1); function f(p) { var local = {k: 2}; this.x = 3; } g.h.i = 4; try {} catch (e) {} class C {}
		JSIdentifierNode p = id("p");
		// Kept in a variable so its start offset can be used and the node compared with the calls
		// recorded on f.
		JSInvokeNode call = call(id("f"), num("1"));
		JSNode body = block(var("local", obj("k", num("2"))), assign(dot(new JSThisNode(), "x"), num("3")));
		JSFunctionNode f = new JSFunctionNode(id("f"), new JSNode(JSNodeTypes.PARAMETERS, p), body);
		JSNode root = program(call, f, assign(dot(dot(id("g"), "h"), "i"), num("4")), new JSCatchNode(id("e"),
				block()), new JSClassNode(id("C"), null));
		JSScope global = ParseUtil.getScopeAtOffset(root, 0);
		assertSame(global, ParseUtil.getScopeAtOffset(call, call.getStart()));
		// The expected order is f, e and C, then g; g only appears as the base of a dotted
		// assignment.
		assertEquals(List.of("f", "e", "C", "g"), global.getLocalSymbolNames());
		assertEquals(List.of(f), global.getSymbol("f").getValues());
		assertEquals(List.of(call), global.getSymbol("f").getCalls());
		// g gets no values from g.h.i = 4; instead the chain is expected as a type g.h whose
		// property i holds the value node 4.
		assertTrue(global.getSymbol("g").getValues().isEmpty());
		assertTrue(global.hasType("g.h"));
		assertEquals("4", global.getTypePropertyCollection("g.h.i").getValues().get(0).getText());
		JSScope inner = ParseUtil.getScopeAtOffset(body, body.getStart());
		assertSame(inner, ParseUtil.getScopeAtOffset(p, p.getStart()));
		assertSame(global, inner.getParentScope());
		// this is expected as a local of the function scope, after the parameter and the var, and
		// carries x from this.x = 3.
		assertEquals(List.of("p", "local", "this"), inner.getLocalSymbolNames());
		assertEquals(List.of(p), inner.getSymbol("p").getValues());
		assertTrue(inner.getSymbol("local").hasProperty("k"));
		assertTrue(inner.getSymbol("this").hasProperty("x"));
		// Looking up f from the inner scope gives the same symbol object as in the global scope.
		assertSame(global.getSymbol("f"), inner.getSymbol("f"));
		assertFalse(global.hasSymbol("local"));
	}
}
