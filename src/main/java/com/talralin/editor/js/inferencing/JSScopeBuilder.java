/*
 * Walks a parsed tree twice to fill a chain of scopes. The first walk makes a scope for each
 * function and records declared names with their initial values. The second walk re-enters those
 * same scopes to attach assignment right-hand sides and call nodes to the symbols they reach. The
 * fields scope and declaring carry the walker's position and current pass between visits. The
 * passes must run in the order build uses, because the second reads the function scope map that
 * the first fills.
 */
package com.talralin.editor.js.inferencing;

import com.talralin.editor.js.parsing.ast.JSArrowFunctionNode;
import com.talralin.editor.js.parsing.ast.JSAssignmentNode;
import com.talralin.editor.js.parsing.ast.JSCatchNode;
import com.talralin.editor.js.parsing.ast.JSClassNode;
import com.talralin.editor.js.parsing.ast.JSDeclarationNode;
import com.talralin.editor.js.parsing.ast.JSFunctionNode;
import com.talralin.editor.js.parsing.ast.JSGetPropertyNode;
import com.talralin.editor.js.parsing.ast.JSIdentifierNode;
import com.talralin.editor.js.parsing.ast.JSInvokeNode;
import com.talralin.editor.js.parsing.ast.JSMethodNode;
import com.talralin.editor.js.parsing.ast.JSNode;
import com.talralin.editor.js.parsing.ast.JSObjectNode;
import com.talralin.editor.js.parsing.ast.JSThisNode;
import com.talralin.editor.js.parsing.ast.JSTreeWalker;
import com.talralin.parsing.ast.IParseNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the scopes of a tree: one for its root and one for each function. A first walk declares the variables,
 * functions, parameters, catch variables and classes; a second adds the values of assignments and the calls.
 */
public class JSScopeBuilder extends JSTreeWalker
{
	/**
	 * Filled in the declaring pass; the second pass looks each function up here to re-enter the
	 * same scope instead of making a new one.
	 */
	private final Map<JSFunctionNode, JSScope> functionScopes = new HashMap<JSFunctionNode, JSScope>();
	private final JSScope global;
	/**
	 * The scope being walked; visit(JSFunctionNode) swaps it in and restores it, so a nested
	 * function's scope has its enclosing scope as parent.
	 */
	private JSScope scope;
	/**
	 * True during the first walk; build clears it afterwards, so the second walk adds values and
	 * calls instead of declarations.
	 */
	private boolean declaring = true;

	private JSScopeBuilder(JSNode root)
	{
		global = new JSScope(null, root);
	}

	/**
	 * @param root
	 * @return the global scope of the tree
	 */
	public static JSScope build(JSNode root)
	{
		JSScopeBuilder builder = new JSScopeBuilder(root);
		for (int pass = 0; pass < 2; pass++)
		{
			// Each pass starts over at the global scope.
			builder.scope = builder.global;
			builder.visit(root);
			// Set after each walk, so the first walk is the only one that declares.
			builder.declaring = false;
		}
		return builder.global;
	}

	private JSPropertyCollection declare(IParseNode name, JSNode value)
	{
		// Adds the name to the current scope's object, so a declaration inside a function stays in
		// that function's scope.
		JSPropertyCollection symbol = scope.getObject().addProperty(name.getText());
		addValue(symbol, value);
		return symbol;
	}

	/**
	 * Adds the value to the symbol; an object literal gives the symbol its keys as properties.
	 */
	private static void addValue(JSPropertyCollection symbol, JSNode value)
	{
		// Skips a missing value and any node whose isEmpty is true.
		if (value == null || value.isEmpty())
		{
			return;
		}
		symbol.addValue(value);
		if (value instanceof JSObjectNode)
		{
			JSObjectPropertiesCollector collector = new JSObjectPropertiesCollector();
			collector.visit((JSObjectNode) value);
			for (Map.Entry<String, JSNode> entry : collector.getProperties().entrySet())
			{
				// Recurses so nested literals give nested properties: for x = {a: {b: 1}}, x gets
				// property a, which gets property b with value 1.
				addValue(symbol.addProperty(entry.getKey()), entry.getValue());
			}
		}
	}

	/**
	 * @return the symbol or property an assignment target names, an unknown root made in the global scope
	 */
	private JSPropertyCollection getTarget(IParseNode node)
	{
		if (node instanceof JSIdentifierNode)
		{
			// Resolves outward from the current scope; a name never declared becomes a property of
			// the global object.
			JSPropertyCollection symbol = scope.getSymbol(node.getText());
			return symbol != null ? symbol : global.getObject().addProperty(node.getText());
		}
		if (node instanceof JSThisNode)
		{
			// this is kept as a property named this in the current scope's object.
			return scope.getObject().addProperty("this");
		}
		if (node instanceof JSGetPropertyNode)
		{
			JSGetPropertyNode property = (JSGetPropertyNode) node;
			// Resolves the owner first, so a.b.c = v walks to a, then b, and then adds c; an owner
			// that resolves to null makes the whole target null.
			JSPropertyCollection owner = getTarget(property.getLeftHandSide());
			return owner == null ? null : owner.addProperty(property.getRightHandSide().getText());
		}
		// Other targets, such as element access, give null, and the assignment is skipped.
		return null;
	}

	@Override
	public void visit(JSFunctionNode node)
	{
		if (declaring)
		{
			// Methods and unnamed functions are not declared as names in the enclosing scope.
			if (!(node instanceof JSMethodNode) && !node.getName().isEmpty())
			{
				declare(node.getName(), node);
			}
			JSScope functionScope = new JSScope(scope, node);
			functionScopes.put(node, functionScope);
			// Child 1 is the parameter list; each parameter becomes a local symbol whose value is
			// its own node.
			for (IParseNode parameter : node.getChild(1))
			{
				functionScope.getObject().addProperty(parameter.getText()).addValue((JSNode) parameter);
			}
		}
		JSScope outer = scope;
		// Both passes enter the scope stored by the first, so values added in the second land on
		// the symbols the first declared.
		scope = functionScopes.get(node);
		// Only the body is walked, so the name and parameters are not visited again as nodes.
		visitChildren(node.getBody());
		scope = outer;
	}

	@Override
	public void visit(JSArrowFunctionNode node)
	{
		// An arrow function's name is a JSEmptyNode, so it gets a scope but is never declared.
		visit((JSFunctionNode) node);
	}

	@Override
	public void visit(JSDeclarationNode node)
	{
		if (declaring)
		{
			// Child 0 is the identifier and child 1 the initial value.
			declare(node.getChild(0), (JSNode) node.getChild(1));
		}
		visitChildren(node);
	}

	@Override
	public void visit(JSCatchNode node)
	{
		if (declaring)
		{
			// The catch variable's value is the catch node itself, so later inference can type it
			// from the clause.
			declare(node.getChild(0), node);
		}
		visitChildren(node);
	}

	@Override
	public void visit(JSClassNode node)
	{
		if (declaring)
		{
			// Child 0 is the class name; the class node is the value.
			declare(node.getChild(0), node);
		}
		visitChildren(node);
	}

	@Override
	public void visit(JSAssignmentNode node)
	{
		// Assignments wait for the second pass, so a declaration that appears later in the text is
		// already known when the target is resolved.
		if (!declaring)
		{
			JSPropertyCollection target = getTarget(node.getLeftHandSide());
			if (target != null)
			{
				addValue(target, node.getRightHandSide());
			}
		}
		visitChildren(node);
	}

	@Override
	public void visit(JSInvokeNode node)
	{
		// Only calls through a plain identifier are recorded, on the symbol visible from the
		// current scope; a call such as a.b() is not.
		if (!declaring && node.getExpression() instanceof JSIdentifierNode)
		{
			JSPropertyCollection function = scope.getSymbol(node.getExpression().getText());
			if (function != null)
			{
				function.addCall(node);
			}
		}
		visitChildren(node);
	}
}
