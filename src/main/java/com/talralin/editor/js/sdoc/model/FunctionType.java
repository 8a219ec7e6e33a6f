package com.talralin.editor.js.sdoc.model;

import java.util.List;

/**
 * A function type, e.g. "Function(Number,String):Boolean" or "Function&lt;jQuery&gt;".
 */
public class FunctionType extends Type
{
	private final List<Type> parameterTypes;
	private final List<Type> returnTypes;

	public FunctionType(List<Type> parameterTypes, List<Type> returnTypes, String name)
	{
		super(name);
		this.parameterTypes = parameterTypes;
		this.returnTypes = returnTypes;
	}

	/**
	 * @return the type of the parameter at that index, null past the last parameter
	 */
	public Type getParameterType(int index)
	{
		return index >= 0 && index < parameterTypes.size() ? parameterTypes.get(index) : null;
	}

	public List<Type> getReturnTypes()
	{
		return returnTypes;
	}
}
