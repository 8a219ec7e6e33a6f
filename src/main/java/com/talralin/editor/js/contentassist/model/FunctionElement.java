package com.talralin.editor.js.contentassist.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.stream.Collectors;

/**
 * A member that is a function: its parameters and return types.
 */
public class FunctionElement extends PropertyElement
{
	private final List<ParameterElement> parameters = new ArrayList<ParameterElement>();
	private final List<ReturnTypeElement> returnTypes = new ArrayList<ReturnTypeElement>();

	public List<ParameterElement> getParameters()
	{
		return parameters;
	}

	public void addParameter(ParameterElement parameter)
	{
		parameters.add(parameter);
	}

	public List<ReturnTypeElement> getReturnTypes()
	{
		return returnTypes;
	}

	/**
	 * Adds the return type unless the function has one of the same name.
	 */
	public void addReturnType(ReturnTypeElement type)
	{
		if (returnTypes.stream().noneMatch(t -> Objects.equals(t.getType(), type.getType())))
		{
			returnTypes.add(type);
		}
	}

	public List<String> getReturnTypeNames()
	{
		return returnTypes.stream().map(ReturnTypeElement::getType).collect(Collectors.toList());
	}

	/**
	 * @return one "Function(P1,P2):R" per return type, each Pi the parameter's types joined with "|" ("Object" when
	 *         it has none); a single "Function(P1,P2):" when there is no return type
	 */
	public List<String> getSignatureTypes()
	{
		StringJoiner signature = new StringJoiner(",", "Function(", "):");
		for (ParameterElement parameter : parameters)
		{
			signature.add(parameter.getTypes().isEmpty() ? "Object" : String.join("|", parameter.getTypes()));
		}
		List<String> result = new ArrayList<String>();
		for (String returnType : getReturnTypeNames())
		{
			result.add(signature + returnType);
		}
		if (result.isEmpty())
		{
			result.add(signature.toString());
		}
		return result;
	}
}
