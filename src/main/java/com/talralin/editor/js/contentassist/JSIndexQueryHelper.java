package com.talralin.editor.js.contentassist;

import com.talralin.editor.js.contentassist.model.PropertyElement;
import com.talralin.editor.js.contentassist.model.TypeElement;
import com.talralin.index.core.Index;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Looks up members in an index.
 */
public class JSIndexQueryHelper
{
	/**
	 * @return the member of that name of the type, then of its parent types, recursively; empty when none
	 */
	public Collection<PropertyElement> getTypeMembers(Index index, String typeName, String memberName)
	{
		List<PropertyElement> result = new ArrayList<PropertyElement>();
		addTypeMembers(index, typeName, memberName, new HashSet<String>(), result);
		return result;
	}

	private void addTypeMembers(Index index, String typeName, String memberName, Set<String> visited,
			List<PropertyElement> result)
	{
		TypeElement type = visited.add(typeName) ? index.getType(typeName) : null;
		if (type == null)
		{
			return;
		}
		PropertyElement property = type.getProperty(memberName);
		if (property != null)
		{
			result.add(property);
		}
		for (String parentType : type.getParentTypes())
		{
			addTypeMembers(index, parentType, memberName, visited, result);
		}
	}

	/**
	 * @return the member of that name of every type of the index, each with its owning type
	 */
	public Collection<PropertyElement> getPossibleProperties(Index index, String memberName)
	{
		List<PropertyElement> result = new ArrayList<PropertyElement>();
		for (TypeElement type : index.getTypes())
		{
			PropertyElement property = type.getProperty(memberName);
			if (property != null)
			{
				result.add(property);
			}
		}
		return result;
	}

	/**
	 * @return the members of Window of that name
	 */
	public Collection<PropertyElement> getGlobals(Index index, Object project, String fileName, String name)
	{
		// project and fileName do not narrow the result: the globals are the members of Window
		return getTypeMembers(index, "Window", name);
	}
}
