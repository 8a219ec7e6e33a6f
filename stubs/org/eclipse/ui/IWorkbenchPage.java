// A plain stand-in for the Eclipse workbench (the host program, which cannot start outside a running
// IDE), giving only the members this library calls.
package org.eclipse.ui;

public interface IWorkbenchPage
{
	IEditorPart getActiveEditor();
}
