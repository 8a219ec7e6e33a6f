/*
 * Short type codes that node constructors pass to JSNode and that getNodeType returns. The values
 * are not consecutive, with gaps such as 11 to 30 and 63 to 69. JSPreUnaryOperatorNode takes its
 * code from the caller, for example TYPEOF in the tests.
 */
package com.talralin.editor.js.parsing.ast;

/**
 * The node type numbers of the JavaScript syntax tree.
 */
public interface JSNodeTypes
{
	short STATEMENTS = 0;
	short ASSIGN = 1;
	short EMPTY = 2;
	short IDENTIFIER = 3;
	short NUMBER = 4;
	short STRING = 5;
	short THIS = 6;
	short RETURN = 7;
	short WITH = 8;
	short CATCH = 9;
	short CLASS = 10;
	short CLASS_EXTENDS = 11;
	short BINARY_BOOLEAN = 30;
	short GET_ELEMENT = 47;
	short GET_PROPERTY = 48;
	short GROUP = 49;
	short TYPEOF = 56;
	short CONSTRUCT = 60;
	short ARGUMENTS = 61;
	short INVOKE = 62;
	short DECLARATION = 63;
	short PARAMETERS = 69;
	short FUNCTION = 70;
	short OBJECT_LITERAL = 75;
	short NAME_VALUE_PAIR = 76;
}
