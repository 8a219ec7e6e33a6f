package com.talralin.editor.js.inferencing;

import java.util.Map;

/**
 * Maps lower-case and alias names of the core types to their type.
 */
public final class JSTypeMapper
{
	private static final JSTypeMapper INSTANCE = new JSTypeMapper();
	private static final Map<String, String> TYPES = Map.of("number", "Number", "int", "Number", "float", "Number",
			"string", "String", "boolean", "Boolean", "bool", "Boolean", "object", "Object", "function", "Function",
			"array", "Array");

	private JSTypeMapper()
	{
	}

	public static JSTypeMapper getInstance()
	{
		return INSTANCE;
	}

	/**
	 * @param name
	 * @return the core type the name stands for, else the name unchanged
	 */
	public String getMappedType(String name)
	{
		return TYPES.getOrDefault(name, name);
	}
}
