package com.talralin.editor.js.inferencing;

import com.talralin.editor.js.parsing.ast.JSNameValuePairNode;
import com.talralin.editor.js.parsing.ast.JSNode;
import com.talralin.editor.js.parsing.ast.JSObjectNode;
import com.talralin.editor.js.parsing.ast.JSStringNode;
import com.talralin.parsing.ast.IParseNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the keys of an object literal and the nodes of their values.
 */
public class JSObjectPropertiesCollector
{
	private final Map<String, JSNode> properties = new LinkedHashMap<String, JSNode>();

	public void visit(JSObjectNode node)
	{
		for (IParseNode child : node)
		{
			if (child instanceof JSNameValuePairNode)
			{
				IParseNode key = child.getChild(0);
				String name = key.getText();
				if (key instanceof JSStringNode && name.length() >= 2)
				{
					name = name.substring(1, name.length() - 1);
				}
				properties.put(name, ((JSNameValuePairNode) child).getValue());
			}
		}
	}

	/**
	 * @return key -> value node, in the literal's order
	 */
	public Map<String, JSNode> getProperties()
	{
		return properties;
	}
}
