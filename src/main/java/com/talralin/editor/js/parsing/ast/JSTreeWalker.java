/*
 * Double dispatch over the syntax tree: visit(JSNode) calls the node's accept, and each node
 * class's accept calls back the visit overload for its own static type. By default that overload
 * just walks the children. Subclasses override the overloads they need and can call visitChildren
 * to keep descending. Plain JSNode instances, such as statement lists and blocks, have no overload
 * of their own; their accept calls visitChildren directly.
 */
package com.talralin.editor.js.parsing.ast;

import com.talralin.parsing.ast.IParseNode;

/**
 * Walks a JavaScript syntax tree: each node class has its own visit, which by default walks the node's children.
 */
public class JSTreeWalker
{
	/**
	 * Dispatches to the visit of the node's own class.
	 * 
	 * @param node
	 */
	public void visit(JSNode node)
	{
		// If an accept method passed a JSNode-typed argument to visit, this overload would be
		// chosen again and would recurse without end; the per-class accept methods pass this with
		// its concrete static type, which avoids that.
		node.accept(this);
	}

	protected void visitChildren(JSNode node)
	{
		// Children come from the node's iterator in their stored order, and the cast holds because
		// JSNode's constructor accepts only JSNode children.
		for (IParseNode child : node)
		{
			((JSNode) child).accept(this);
		}
	}

	public void visit(JSArgumentsNode node)
	{
		visitChildren(node);
	}

	public void visit(JSArrowFunctionNode node)
	{
		visitChildren(node);
	}

	public void visit(JSAssignmentNode node)
	{
		visitChildren(node);
	}

	public void visit(JSBinaryBooleanOperatorNode node)
	{
		visitChildren(node);
	}

	public void visit(JSCatchNode node)
	{
		visitChildren(node);
	}

	public void visit(JSClassExtendsNode node)
	{
		visitChildren(node);
	}

	public void visit(JSClassNode node)
	{
		visitChildren(node);
	}

	public void visit(JSConstructNode node)
	{
		visitChildren(node);
	}

	public void visit(JSDeclarationNode node)
	{
		visitChildren(node);
	}

	public void visit(JSEmptyNode node)
	{
		visitChildren(node);
	}

	public void visit(JSFunctionNode node)
	{
		visitChildren(node);
	}

	public void visit(JSGetElementNode node)
	{
		visitChildren(node);
	}

	public void visit(JSGetPropertyNode node)
	{
		visitChildren(node);
	}

	public void visit(JSGroupNode node)
	{
		visitChildren(node);
	}

	public void visit(JSIdentifierNode node)
	{
		visitChildren(node);
	}

	public void visit(JSInvokeNode node)
	{
		visitChildren(node);
	}

	public void visit(JSNameValuePairNode node)
	{
		visitChildren(node);
	}

	public void visit(JSNumberNode node)
	{
		visitChildren(node);
	}

	public void visit(JSObjectNode node)
	{
		visitChildren(node);
	}

	public void visit(JSPreUnaryOperatorNode node)
	{
		visitChildren(node);
	}

	public void visit(JSReturnNode node)
	{
		visitChildren(node);
	}

	public void visit(JSStringNode node)
	{
		visitChildren(node);
	}

	public void visit(JSThisNode node)
	{
		visitChildren(node);
	}

	public void visit(JSWithNode node)
	{
		visitChildren(node);
	}
}
