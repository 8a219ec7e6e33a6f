package com.talralin.editor.js;

/**
 * The JavaScript editor's plugin, a plain singleton (no OSGi).
 */
public final class JSPlugin
{
	public static final String PLUGIN_ID = "com.talralin.editor.js";

	private static final JSPlugin DEFAULT = new JSPlugin();

	public static JSPlugin getDefault()
	{
		return DEFAULT;
	}

	public String getId()
	{
		return PLUGIN_ID;
	}
}
