package com.talralin.editor.common;

import org.eclipse.ui.IEditorPart;

/**
 * The editors of the product; only used as a type here.
 */
public abstract class AbstractThemeableEditor implements IEditorPart
{
}
