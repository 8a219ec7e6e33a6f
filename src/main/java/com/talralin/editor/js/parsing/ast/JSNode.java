package com.talralin.editor.js.parsing.ast;

import com.talralin.editor.js.sdoc.model.DocumentationBlock;
import com.talralin.parsing.ast.IParseNode;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

/**
 * A node of the JavaScript syntax tree. Plain nodes stand for statements, blocks, var statements and parameter
 * lists.
 */
public class JSNode implements IParseNode
{
	private final short type;
	private final JSNode[] children;
	private JSNode parent;
	private int start;
	private int end;
	private DocumentationBlock documentation;

	/**
	 * @param type
	 * @param children
	 *            null children are left out
	 */
	public JSNode(short type, JSNode... children)
	{
		this.type = type;
		this.children = Arrays.stream(children).filter(Objects::nonNull).toArray(JSNode[]::new);
		for (JSNode child : this.children)
		{
			child.parent = this;
		}
	}

	public void setLocation(int start, int end)
	{
		this.start = start;
		this.end = end;
	}

	public int getStart()
	{
		return start;
	}

	public int getStartingOffset()
	{
		return start;
	}

	public boolean contains(int offset)
	{
		return start <= offset && offset <= end;
	}

	public DocumentationBlock getDocumentation()
	{
		return documentation;
	}

	public void setDocumentation(DocumentationBlock documentation)
	{
		this.documentation = documentation;
	}

	/**
	 * Plain nodes let the walker visit their children.
	 * 
	 * @param walker
	 */
	public void accept(JSTreeWalker walker)
	{
		walker.visitChildren(this);
	}

	public IParseNode getParent()
	{
		return parent;
	}

	public short getNodeType()
	{
		return type;
	}

	public String getText()
	{
		return "";
	}

	public int getIndex()
	{
		return parent == null ? -1 : Arrays.asList(parent.children).indexOf(this);
	}

	public int getChildCount()
	{
		return children.length;
	}

	public IParseNode getChild(int index)
	{
		return index >= 0 && index < children.length ? children[index] : null;
	}

	public IParseNode[] getChildren()
	{
		return children.clone();
	}

	public boolean hasChildren()
	{
		return children.length > 0;
	}

	public IParseNode getLastChild()
	{
		return getChild(children.length - 1);
	}

	public boolean isEmpty()
	{
		return false;
	}

	public Iterator<IParseNode> iterator()
	{
		return Arrays.<IParseNode> asList(children).iterator();
	}

	/**
	 * @return the node's source text where it is read: a name, a literal, a dotted member access
	 */
	@Override
	public String toString()
	{
		return getText();
	}
}
