package com.talralin.editor.js.parsing.ast;

import com.talralin.parsing.ast.IParseNode;

import java.util.ArrayList;
import java.util.List;

public class JSFunctionNode extends JSNode
{
	/**
	 * @param name
	 *            an identifier, or a JSEmptyNode for an anonymous function
	 * @param parameters
	 *            a parameter list node holding identifiers
	 * @param body
	 */
	public JSFunctionNode(JSNode name, JSNode parameters, JSNode body)
	{
		super(JSNodeTypes.FUNCTION, name, parameters, body);
	}

	public IParseNode getName()
	{
		return getChild(0);
	}

	public JSNode getBody()
	{
		return (JSNode) getChild(2);
	}

	/**
	 * @return the return statements of this function's own body, not of the functions nested in it
	 */
	public List<JSReturnNode> getReturnNodes()
	{
		List<JSReturnNode> result = new ArrayList<JSReturnNode>();
		collectReturns(getBody(), result);
		return result;
	}

	private static void collectReturns(IParseNode node, List<JSReturnNode> result)
	{
		if (node instanceof JSReturnNode)
		{
			result.add((JSReturnNode) node);
		}
		else if (!(node instanceof JSFunctionNode))
		{
			for (IParseNode child : node)
			{
				collectReturns(child, result);
			}
		}
	}

	@Override
	public void accept(JSTreeWalker walker)
	{
		walker.visit(this);
	}
}
