/*
 * The kinds of tag that DocumentationBlock.getTags and hasTag select on.
 */
package com.talralin.editor.js.sdoc.model;

public enum TagType
{
	PARAM, RETURN, EXTENDS, TYPE
}
