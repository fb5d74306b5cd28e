/*
 * Every lookup rests on getChildElements, which scans only a node's direct children.
 * getFirstChildElement takes its first hit, and the text and attribute readers end a chain. A
 * missing step anywhere therefore surfaces as null at the end of the chain instead of throwing
 * midway.
 */
package it.dortevio.mobile.print4all.gml.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM helpers for GMLParser. Element names are compared by local name, so gml:Point and Point
 * match alike. A null node gives null (or an empty list), as the parser chains these lookups.
 */
public class DOMUtils
{

	private DOMUtils()
	{

	}

	/**
	 * The node's name without its prefix.
	 */
	public static String getNodeLocalName(Node node)
	{
		return node == null ? null : node.getLocalName();
	}

	public static List<Node> getChildElements(Node node)
	{
		return getChildElements(node, null);
	}

	/**
	 * The node's direct child elements with that local name, or all of them when it is null.
	 */
	public static List<Node> getChildElements(Node node, String localName)
	{
		List<Node> result = new ArrayList<Node>();
		if (node == null)
		{
			return result;
		}
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			// Text, comment and whitespace nodes are skipped; a child with a null local name, as
			// from a parser that is not namespace aware, never matches a given name.
			if (child.getNodeType() == Node.ELEMENT_NODE
					&& (localName == null || localName.equals(getNodeLocalName(child))))
			{
				result.add(child);
			}
		}
		return result;
	}

	public static Node getFirstChildElement(Node node)
	{
		return getFirstChildElement(node, null);
	}

	public static Node getFirstChildElement(Node node, String localName)
	{
		List<Node> children = getChildElements(node, localName);
		return children.isEmpty() ? null : children.get(0);
	}

	/**
	 * The node's text, trimmed.
	 */
	public static String getNodeTextValue(Node node)
	{
		if (node == null)
		{
			return null;
		}
		// getTextContent joins the text of all descendants, nested elements included.
		return node.getTextContent().trim();
	}

	public static String getAttributeValue(Node node, String name)
	{
		// getAttributes is null on any node that is not an element, such as a text node.
		if (node == null || node.getAttributes() == null)
		{
			return null;
		}
		Node attribute = node.getAttributes().getNamedItem(name);
		return attribute == null ? null : attribute.getNodeValue();
	}
}
