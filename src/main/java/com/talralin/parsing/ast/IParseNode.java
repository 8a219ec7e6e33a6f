package com.talralin.parsing.ast;

/**
 * A node of a syntax tree, with its place in the source and among its parent's children.
 */
public interface IParseNode extends Iterable<IParseNode>
{
	IParseNode getParent();

	short getNodeType();

	String getText();

	/**
	 * @return the position of this node among its parent's children, -1 without a parent
	 */
	int getIndex();

	int getChildCount();

	IParseNode getChild(int index);

	IParseNode[] getChildren();

	boolean hasChildren();

	IParseNode getLastChild();

	/**
	 * @return whether the offset lies between the starting and the ending offset, both included
	 */
	boolean contains(int offset);

	int getStartingOffset();

	boolean isEmpty();
}
