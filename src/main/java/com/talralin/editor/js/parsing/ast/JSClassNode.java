/*
 * Class declaration whose children are the name, then the extends node, then the methods.
 */
package com.talralin.editor.js.parsing.ast;

import com.talralin.parsing.ast.IParseNode;

import java.util.ArrayList;
import java.util.List;

public class JSClassNode extends JSNode
{
	/**
	 * @param name
	 * @param extendsNode
	 *            null when the class extends nothing
	 * @param methods
	 */
	public JSClassNode(JSIdentifierNode name, JSClassExtendsNode extendsNode, JSMethodNode... methods)
	{
		super(JSNodeTypes.CLASS, concat(name, extendsNode, methods));
	}

	private static JSNode[] concat(JSNode name, JSNode extendsNode, JSNode[] methods)
	{
		// Inserting at index 0 twice, first the extends node and then the name, gives the order
		// name, extends, methods.
		List<JSNode> nodes = new ArrayList<JSNode>(List.of(methods));
		nodes.add(0, extendsNode);
		nodes.add(0, name);
		return nodes.toArray(new JSNode[nodes.size()]);
	}

	public JSClassExtendsNode getExtendsNode()
	{
		// The instanceof check also gives null when the class was built with a null extends node.
		return getChild(1) instanceof JSClassExtendsNode ? (JSClassExtendsNode) getChild(1) : null;
	}

	public List<JSMethodNode> getMethods()
	{
		List<JSMethodNode> methods = new ArrayList<JSMethodNode>();
		// Keeps children by type, so the name and extends children are left out.
		for (IParseNode child : this)
		{
			if (child instanceof JSMethodNode)
			{
				methods.add((JSMethodNode) child);
			}
		}
		return methods;
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
