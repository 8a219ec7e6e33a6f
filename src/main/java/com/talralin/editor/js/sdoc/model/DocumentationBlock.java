package com.talralin.editor.js.sdoc.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The documentation comment of a node, as its tags.
 */
public class DocumentationBlock
{
	private final List<Tag> tags;

	public DocumentationBlock(List<Tag> tags)
	{
		this.tags = tags;
	}

	/**
	 * @return the tags of that type, in order; never null
	 */
	public List<Tag> getTags(TagType type)
	{
		List<Tag> result = new ArrayList<Tag>();
		for (Tag tag : tags)
		{
			if (tag.getType() == type)
			{
				result.add(tag);
			}
		}
		return result;
	}

	public boolean hasTag(TagType type)
	{
		return !getTags(type).isEmpty();
	}
}
