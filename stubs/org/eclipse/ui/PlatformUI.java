// A plain stand-in for the Eclipse workbench (the host program, which cannot start outside a running
// IDE), giving only the members this library calls.
package org.eclipse.ui;

public final class PlatformUI
{
	private PlatformUI()
	{
	}

	/**
	 * @return a workbench with no open window: its active window is null
	 */
	public static IWorkbench getWorkbench()
	{
		return () -> null;
	}
}
