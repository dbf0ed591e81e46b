package com.ibm.rfid.premises.rule.utils;

import com.ibm.rfid.premises.exceptions.RuleInstantiationException;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A rule definition document: a root element whose child elements are the definitions, each with
 * a name attribute.
 */
public class RuleInstanceDefinition
{
	private Document document;

	/**
	 * Parses the document; one that is not well-formed throws RuleInstantiationException.
	 */
	public RuleInstanceDefinition(String definition) throws RuleInstantiationException
	{
		try
		{
			// Default factory, not namespace-aware. The string must hold exactly one document.
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(definition)));
		}
		catch (Exception ex)
		{
			throw new RuleInstantiationException();
		}
	}

	/**
	 * Returns the document with the given attribute, written as name="value", on every child
	 * element of the root.
	 */
	public String createInstanceDefinitionWithAction(String action) throws RuleInstantiationException
	{
		// The action must hold '='. It is split before the try, so an action without one throws
		// StringIndexOutOfBoundsException, not RuleInstantiationException.
		int eq = action.indexOf('=');
		String name = action.substring(0, eq).trim();
		// ` updateDefinition = "add" ` gives the name updateDefinition and the value add. Only one
		// quote is stripped from each end.
		String value = action.substring(eq + 1).trim().replaceAll("^\"|\"$", "");
		try
		{
			// A deep copy, so the parsed document stays unchanged and can be written again with
			// another action.
			Document copy = (Document) document.cloneNode(true);
			// Only direct children of the root get the attribute. Text, comments and deeper
			// elements are left as they are.
			for (Node node = copy.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling())
			{
				if (node instanceof Element)
				{
					((Element) node).setAttribute(name, value);
				}
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Without the declaration, the output starts at the root element.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(copy), new StreamResult(writer));
			return writer.toString();
		}
		catch (Exception ex)
		{
			throw new RuleInstantiationException();
		}
	}
}
