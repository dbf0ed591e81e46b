/*
 * Stand-in for the event engine's definition bean, behind java:comp/env/ejb/RuleDefinition; the
 * engine itself is not rebuilt. It keeps the definitions it is sent in memory for the life of the
 * process and prints one line for each one it adds or removes.
 */
package com.ibm.rfid.premises.cep.rules;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Home and bean at once: create() hands out this object, and updateDefinitions adds or removes
 * the definitions of the document, each keyed by its element and name attribute.
 */
public class RuleDefinitionEngine implements RuleDefinitionHome, RuleDefinition
{
	private HashSet definitions = new HashSet();

	public RuleDefinition create()
	{
		return this;
	}

	/**
	 * Each child element of the root carries updateDefinition="add" or "remove". Adding a
	 * definition already held, a missing or other action, or a document that does not parse is
	 * refused with RemoteException, and then nothing in the document is applied.
	 */
	public synchronized void updateDefinitions(String document) throws RemoteException
	{
		Node root;
		try
		{
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(document))).getDocumentElement();
		}
		catch (Exception ex)
		{
			throw new RemoteException("definitions do not parse", ex);
		}
		HashSet next = new HashSet(definitions);
		List done = new ArrayList();
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node instanceof Element)
			{
				Element element = (Element) node;
				String key = element.getTagName() + " " + element.getAttribute("name");
				String action = element.getAttribute("updateDefinition");
				if (action.equals("add"))
				{
					if (!next.add(key))
					{
						throw new RemoteException("already holds " + key);
					}
				}
				else if (action.equals("remove"))
				{
					next.remove(key);
				}
				else
				{
					throw new RemoteException("no add or remove action on " + key);
				}
				done.add("RuleDefinitionEngine: " + action + " " + key);
			}
		}
		definitions = next;
		for (int i = 0; i < done.size(); i++)
		{
			System.out.println(done.get(i));
		}
	}

	/**
	 * Null here, unlike an EJB home, which returns the bean's metadata.
	 */
	public EJBMetaData getEJBMetaData()
	{
		return null;
	}

	/**
	 * Null here, unlike an EJB home, which returns a handle to itself.
	 */
	public HomeHandle getHomeHandle()
	{
		return null;
	}

	public void remove(Handle handle)
	{
	}

	public void remove(Object primaryKey)
	{
	}

	public EJBHome getEJBHome()
	{
		return this;
	}

	public Object getPrimaryKey()
	{
		return null;
	}

	public void remove()
	{
	}

	public Handle getHandle()
	{
		return null;
	}

	public boolean isIdentical(EJBObject other)
	{
		return this == other;
	}
}
