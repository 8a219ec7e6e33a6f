package com.talralin.core.logging;

import com.talralin.editor.js.JSPlugin;

public final class IdeLog
{
	/**
	 * Writes the plugin's id and the error's stack trace to standard error.
	 */
	public static void logError(JSPlugin plugin, Throwable t)
	{
		System.err.print(plugin.getId() + ": ");
		t.printStackTrace(System.err);
	}
}
