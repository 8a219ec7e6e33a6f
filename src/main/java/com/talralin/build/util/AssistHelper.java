package com.talralin.build.util;

import java.util.concurrent.CancellationException;

public final class AssistHelper
{
	/**
	 * Stops a long inference: throws when the current thread has been interrupted.
	 * 
	 * @throws CancellationException
	 *         when the current thread is interrupted
	 */
	public static void checkState()
	{
		if (Thread.currentThread().isInterrupted())
		{
			throw new CancellationException();
		}
	}
}
