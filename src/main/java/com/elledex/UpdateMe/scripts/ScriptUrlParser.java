/*
 * Fetches an XML document from a URL and turns it into a list of ScriptEntry objects. loadFromUrl
 * opens the URL's stream, parses it with DOM and closes the stream. It then makes one entry for
 * each direct child element of the root named script, filling the entry's fields from that
 * element's child elements. getScripts returns the same list, so the results of repeated loads
 * pile up in it. Network, parse and configuration errors are logged rather than thrown.
 */
package com.elledex.UpdateMe.scripts;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class ScriptUrlParser
{
	/**
	 * Raw, never-cleared list; only loadFromUrl adds to it, and only ScriptEntry objects.
	 */
	List scripts = new ArrayList();

	// logging
	private static void logVerbose(String s)
	{
		Log.v("DomParsing", s + "\n");	
	}
	private static void logError(String s)
	{
		Log.e("DomParsing", s + "\n");	
	}
	
	/**
	 * Gives the field itself, so changes made by the caller show up here too.
	 */
	public final List getScripts()
	{
		return this.scripts;
	}

	public final void loadFromUrl(String filename)
	{
        try
        {
        	// create the dom parser
        	DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        	// don't resolve external entities, where the parser supports it
        	try
        	{
        		// Unsupported features are tolerated by the empty catch below; parsing then uses
        		// the parser's default entity handling.
        		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	}
        	catch (ParserConfigurationException ignored) { }
        	DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

        	// get the file
			URL url = new URL(filename);
			// A malformed URL or failed connection throws an IOException subclass before the
			// stream exists, so the catch below logs it and nothing needs closing.
			InputStream is = url.openStream();
        	Document doc;
        	try
        	{
        		doc = dBuilder.parse(is);
        	}
        	finally
        	{
        		// Runs whether or not parsing succeeds, so a malformed document does not leave the
        		// connection open.
        		is.close();
        	}

        	// root element
        	Element docEle = doc.getDocumentElement();
        	logVerbose("Root element :" + docEle.getNodeName());
        	logVerbose("");

        	// get each node
        	NodeList scriptList = docEle.getChildNodes();
        	// Whitespace and other non-element children of the root are skipped by the type check.
        	for (int i = 0; i < scriptList.getLength(); i++)
        	{
        		Node scriptNode = scriptList.item(i);
        		if (scriptNode.getNodeType() == Node.ELEMENT_NODE)
        		{
        			Element e = (Element)scriptNode;
        			NodeList details = scriptNode.getChildNodes();

        			if (e.getNodeName().equals("script"))
        			{
        				// instantiate a new script
        				ScriptEntry s = new ScriptEntry();
        				// Added before its details, so a script element without details still
        				// gives an entry with default fields.
        				scripts.add(s);

        				// for this script, add all details
        				for (int j = 0; j < details.getLength(); j++)
        				{
        					Node scriptDetails = details.item(j);
        		        	if (scriptDetails.getNodeType() == Node.ELEMENT_NODE)
        		        	{
        		        		Element f = (Element)scriptDetails;
        		        		String currentName = f.getNodeName();
        		        		// details without a value are skipped
        		        		try
        		        		{
        		        			// A detail with no content has no first child and throws; the
        		        			// catch then skips it, keeping earlier values.
        		        			String currentValue = f.getFirstChild().getNodeValue();

        		        			// Exact, case-sensitive names; a repeated detail overwrites
        		        			// the earlier value.
        		        			if (currentName.equals("username"))
        		        				s.username = currentValue;
        		        			if (currentName.equals("name"))
        		        				s.name = currentValue;
        		        			if (currentName.equals("description"))
        		        				s.description = currentValue;
        		        			if (currentName.equals("brand"))
        		        				s.brand = currentValue;
        		        			if (currentName.equals("model"))
        		        				s.model = currentValue;
        		        			if (currentName.equals("isRoot"))
        		        				s.isRoot = currentValue.equalsIgnoreCase("true");
        		        			if (currentName.equals("scriptCode"))
        		        				s.scriptCode = currentValue;
        		        		}
        		        		catch (Exception ex) { }
    			        	}
        				}
        			}
        			logVerbose("");
        		}
        	}
        }
        catch (SAXException e)
		{
			// Every caught failure happens before any entry is added, so the list keeps its
			// earlier contents.
			logError(e.toString());
		}
        catch (IOException e)
        {
        	logError(e.toString());
        }
        catch (ParserConfigurationException e2)
        {
        	logError(e2.toString());
        }
        catch (FactoryConfigurationError e3)
        {
        	logError(e3.toString());
        }
	}
}
