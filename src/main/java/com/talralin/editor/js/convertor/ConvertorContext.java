package com.talralin.editor.js.convertor;

import com.talralin.editor.common.AbstractThemeableEditor;
import com.talralin.index.core.Index;

import java.net.URI;

/**
 * What the type convertors work with: the index of the edited file.
 */
public class ConvertorContext
{
	private final Index index;

	/**
	 * The editor and location do not narrow what the convertors find.
	 */
	public ConvertorContext(AbstractThemeableEditor editor, URI location, Index index)
	{
		this.index = index;
	}

	public Index getIndex()
	{
		return index;
	}
}
