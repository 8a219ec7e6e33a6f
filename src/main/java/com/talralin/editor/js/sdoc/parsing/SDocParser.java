package com.talralin.editor.js.sdoc.parsing;

import com.talralin.editor.js.sdoc.model.ClassType;
import com.talralin.editor.js.sdoc.model.FunctionType;
import com.talralin.editor.js.sdoc.model.Type;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * Parses type expressions, the one type grammar of the project:
 * 
 * <pre>
 * types    := type ((',' | '|') type)*
 * type     := primary ('[' ']')*                         T[] is Array&lt;T&gt;
 * primary  := 'Function' ('(' list? ')' (':' type?)? | '&lt;' list '&gt;')?
 *           | Name ('&lt;' list '&gt;')?                      Class&lt;T&gt; is a ClassType
 * list     := union (',' union)*
 * union    := type ('|' type)*                           one type named "A|B"
 * </pre>
 * 
 * Whitespace is ignored. A type's name is its source text, rebuilt from its parts.
 */
public class SDocParser
{
	private String text;
	private int pos;

	/**
	 * @return the types of the source, empty for blank source
	 * @throws IllegalArgumentException
	 *         when the source is malformed
	 */
	public List<Type> parseType(String source)
	{
		text = source == null ? "" : source;
		pos = 0;
		List<Type> types = new ArrayList<Type>();
		if (peek() == -1)
		{
			return types;
		}
		do
		{
			types.add(type());
		}
		while (accept(',') || accept('|'));
		if (peek() != -1)
		{
			throw error();
		}
		return types;
	}

	private Type type()
	{
		Type type = primary();
		while (accept('['))
		{
			expect(']');
			type = new Type("Array<" + type.toSource() + ">");
		}
		return type;
	}

	private Type primary()
	{
		String name = name();
		if ("Function".equals(name))
		{
			return function();
		}
		if (!accept('<'))
		{
			return new Type(name);
		}
		List<Type> inner = list('>');
		String source = name + "<" + join(inner) + ">";
		if (!"Class".equals(name))
		{
			return new Type(source);
		}
		if (inner.size() != 1)
		{
			throw error();
		}
		return new ClassType(source, inner.get(0));
	}

	/**
	 * The rest of a function type, after the name "Function".
	 */
	private Type function()
	{
		List<Type> parameters = new ArrayList<Type>();
		List<Type> returns = new ArrayList<Type>();
		String source = "Function";
		if (accept('<'))
		{
			returns = list('>');
			source += "<" + join(returns) + ">";
		}
		else if (accept('('))
		{
			parameters = list(')');
			source += "(" + join(parameters) + ")";
			if (accept(':'))
			{
				source += ":";
				if (peek() != -1 && isNameChar((char) peek()))
				{
					Type returnType = type();
					returns.add(returnType);
					source += returnType.toSource();
				}
			}
		}
		return new FunctionType(parameters, returns, source);
	}

	/**
	 * Types separated by ',' up to the closing bracket; only parentheses may be empty.
	 */
	private List<Type> list(char close)
	{
		List<Type> types = new ArrayList<Type>();
		if (close == ')' && accept(')'))
		{
			return types;
		}
		do
		{
			types.add(union());
		}
		while (accept(','));
		expect(close);
		return types;
	}

	/**
	 * Inside brackets, types joined by '|' are one type (a parameter or a type argument).
	 */
	private Type union()
	{
		Type type = type();
		if (peek() != '|')
		{
			return type;
		}
		StringBuilder source = new StringBuilder(type.toSource());
		while (accept('|'))
		{
			source.append('|').append(type().toSource());
		}
		return new Type(source.toString());
	}

	private String name()
	{
		peek();
		int start = pos;
		while (pos < text.length() && isNameChar(text.charAt(pos)))
		{
			pos++;
		}
		if (start == pos)
		{
			throw error();
		}
		return text.substring(start, pos);
	}

	private static boolean isNameChar(char c)
	{
		return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.';
	}

	private static String join(List<Type> types)
	{
		StringJoiner joiner = new StringJoiner(",");
		for (Type type : types)
		{
			joiner.add(type.toSource());
		}
		return joiner.toString();
	}

	/**
	 * @return the next character that is not whitespace (the position moves to it), -1 at the end
	 */
	private int peek()
	{
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
		{
			pos++;
		}
		return pos < text.length() ? text.charAt(pos) : -1;
	}

	private boolean accept(char c)
	{
		if (peek() != c)
		{
			return false;
		}
		pos++;
		return true;
	}

	private void expect(char c)
	{
		if (!accept(c))
		{
			throw error();
		}
	}

	private IllegalArgumentException error()
	{
		String found = pos < text.length() ? "'" + text.charAt(pos) + "'" : "end";
		return new IllegalArgumentException("Unexpected " + found + " at " + pos + " in type: " + text);
	}
}
