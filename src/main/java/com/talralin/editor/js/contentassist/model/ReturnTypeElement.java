package com.talralin.editor.js.contentassist.model;

/**
 * A type a property has or a function returns: its name and, when known, the type itself.
 */
public class ReturnTypeElement
{
	private String type;
	private TypeElement typeElement;

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public TypeElement getTypeElement()
	{
		return typeElement;
	}

	public void setTypeElement(TypeElement typeElement)
	{
		this.typeElement = typeElement;
	}
}
