package com.talralin.parsing.util;

import com.talralin.core.IFilter;
import com.talralin.parsing.ast.IParseNode;

public final class ParseUtil
{
	private ParseUtil()
	{
	}

	/**
	 * Calls the filter on the nodes of the tree, depth first, going into a node's children only when the filter
	 * returns true for it.
	 * 
	 * @param node
	 * @param filter
	 * @param includeRoot
	 *            whether the filter is called on the node itself, or only on the nodes below it
	 */
	public static void treeApply(IParseNode node, IFilter<IParseNode> filter, boolean includeRoot)
	{
		if (node == null || (includeRoot && !filter.include(node)))
		{
			return;
		}
		for (IParseNode child : node)
		{
			treeApply(child, filter, true);
		}
	}
}
