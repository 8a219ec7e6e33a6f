package com.talralin.editor.js.inferencing;

import com.talralin.editor.js.contentassist.JSIndexQueryHelper;
import com.talralin.editor.js.contentassist.ParseUtil;
import com.talralin.editor.js.contentassist.model.PropertyElement;
import com.talralin.editor.js.contentassist.model.TypeElement;
import com.talralin.editor.js.parsing.ast.JSCatchNode;
import com.talralin.editor.js.parsing.ast.JSClassNode;
import com.talralin.editor.js.parsing.ast.JSFunctionNode;
import com.talralin.editor.js.parsing.ast.JSNode;
import com.talralin.editor.js.parsing.ast.JSObjectNode;
import com.talralin.editor.js.sdoc.model.DocumentationBlock;
import com.talralin.index.core.Index;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Infers the types of a symbol or property from the nodes assigned to it; subclasses say how each kind of value
 * is typed and how the types are kept.
 */
public abstract class JSSymbolTypeInferrer<T extends TypeElement>
{
	/**
	 * The symbols whose types are being worked out on this thread: one met again gives no types.
	 */
	private static final ThreadLocal<Set<JSPropertyCollection>> IN_PROGRESS = ThreadLocal.withInitial(HashSet::new);

	protected JSScope activeScope;
	protected Index index;
	protected URI location;

	public JSSymbolTypeInferrer()
	{
	}

	public JSSymbolTypeInferrer(JSScope activeScope, Index index, URI location)
	{
		this.activeScope = activeScope;
		this.index = index;
		this.location = location;
	}

	/**
	 * @param collection
	 * @param name
	 * @return the property of that name; in the active scope's object, the symbol searched outward from that scope
	 */
	public JSPropertyCollection getSymbolProperty(JSPropertyCollection collection, String name)
	{
		if (collection == null)
		{
			return null;
		}
		return collection == activeScope.getObject() ? activeScope.getSymbol(name) : collection.getProperty(name);
	}

	public PropertyElement getSymbolPropertyElement(String name)
	{
		return getSymbolPropertyElement(activeScope.getObject(), name);
	}

	/**
	 * @param collection
	 * @param name
	 * @return the named property element with the symbol's types, null for an unknown symbol
	 */
	public PropertyElement getSymbolPropertyElement(JSPropertyCollection collection, String name)
	{
		JSPropertyCollection property = getSymbolProperty(collection, name);
		if (property == null)
		{
			return null;
		}
		Set<T> types = new LinkedHashSet<T>();
		if (property.hasTypes())
		{
			useCachedTypes(types, property);
		}
		else if (IN_PROGRESS.get().add(property))
		{
			try
			{
				addValueTypes(property, types);
				processProperties(property, types);
				cachedTypes(types, property);
			}
			finally
			{
				IN_PROGRESS.get().remove(property);
			}
		}
		PropertyElement result = createPropertyElement(types);
		result.setName(name);
		applySignature(result, types);
		return result;
	}

	private void addValueTypes(JSPropertyCollection property, Set<T> types)
	{
		for (JSNode value : property.getValues())
		{
			JSNodeTypeInferrer<T> inferrer = createNodeTypeInferrer(
					ParseUtil.getScopeAtOffset(value, value.getStartingOffset()), index, location);
			DocumentationBlock docs = value.getDocumentation();
			if (docs != null)
			{
				processDocumentationBlock(property, types, value, value instanceof JSFunctionNode, docs);
			}
			else if (value instanceof JSClassNode)
			{
				types.add(getClassType(property, value));
			}
			else if (value instanceof JSCatchNode)
			{
				addExceptionType(property, types, (JSCatchNode) value, inferrer);
			}
			else
			{
				if (value instanceof JSObjectNode)
				{
					addObjectType(property, types, value, inferrer);
				}
				else
				{
					inferrer.visit(value);
				}
				types.addAll(inferrer.getTypes());
			}
		}
		if (property.getValues().isEmpty())
		{
			addWindowMemberTypes(property, types);
		}
	}

	/**
	 * Visits the object literal with the node inferrer, whose types are then the property's.
	 */
	protected void addObjectType(JSPropertyCollection property, Set<T> types, JSNode value,
			JSNodeTypeInferrer<T> inferrer)
	{
		inferrer.visit(value);
	}

	/**
	 * Writes the type into the index.
	 */
	protected void writeType(T type)
	{
		index.addType(type);
	}

	/**
	 * @return the property names of the collection that none of the types has
	 */
	protected List<String> getAdditionalProperties(JSPropertyCollection collection, Set<String> typeNames)
	{
		JSIndexQueryHelper helper = new JSIndexQueryHelper();
		List<String> result = new ArrayList<String>();
		for (String name : collection.getPropertyNames())
		{
			if (typeNames.stream().allMatch(type -> helper.getTypeMembers(index, type, name).isEmpty()))
			{
				result.add(name);
			}
		}
		return result;
	}

	/**
	 * @return a type named after the symbol, with the types as its parents
	 */
	protected TypeElement generateType(JSPropertyCollection collection, Set<String> typeNames)
	{
		TypeElement type = JSTypeUtil.createEmptyType(collection.getName());
		for (String typeName : typeNames)
		{
			type.addParentType(typeName);
		}
		return type;
	}

	public abstract List<PropertyElement> getScopeProperties();

	public abstract T getClassType(JSPropertyCollection property, JSNode value);

	public abstract void processProperties(JSPropertyCollection property, Set<T> types);

	protected abstract PropertyElement createPropertyElement(Set<T> types);

	protected abstract JSSymbolTypeInferrer<T> createSymbolTypeInferrer();

	protected abstract JSNodeTypeInferrer<T> createNodeTypeInferrer(JSScope scope, Index index, URI location);

	protected abstract void useCachedTypes(Set<T> types, JSPropertyCollection property);

	protected abstract void cachedTypes(Set<T> types, JSPropertyCollection property);

	protected abstract void applySignature(PropertyElement result, Set<T> types);

	protected abstract void addWindowMemberTypes(JSPropertyCollection property, Set<T> types);

	protected abstract void addExceptionType(JSPropertyCollection property, Set<T> types, JSCatchNode catchNode,
			JSNodeTypeInferrer<T> inferrer);

	protected abstract void processDocumentationBlock(JSPropertyCollection property, Set<T> types, JSNode value,
			boolean isFunction, DocumentationBlock docs);
}
