/*
 * Downloads the XML at a Feed's URL, parses it into a DOM tree and copies four values from it into
 * AboutCls's static fields. Each "entry" element is searched for AboutText, Video, Phone and
 * Email, and each value is read in its own try block, so one missing tag does not stop the others.
 * Any failure to fetch or parse is logged and leaves AboutCls unchanged.
 */
package com.apps.MobileVoterApp;

import android.util.Log;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AboutUsXMLParser 
{
	Boolean currentElement = false;
	String currentValue = null;
	
	/**
	 * Replaced by the caller's Feed at the start of every getRecords call.
	 */
	private Feed currentFeed = new Feed();
	
	public void getRecords(Feed feed)
	{
		//parse XML
		try
		{
			currentFeed = feed;
			URL sourceUrl = new URL(currentFeed.url.toString());
			Log.i("URL===",currentFeed.url.toString());
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setEntityResolver(XMLTag.NO_EXTERNAL);
			Document doc = db.parse(new InputSource(sourceUrl.openStream()));
			// normalize merges adjacent text nodes, so an element holding plain text has a single
			// text child.
			doc.getDocumentElement().normalize();
					
			NodeList nodeList = doc.getElementsByTagName("entry");
			
			Log.i("COUNTXMLELEMENT", String.valueOf(nodeList.getLength()));
			
			// Every entry overwrites the same static fields, so when there are several entries the
			// last one that has a given tag wins.
			for (int i = 0; i < nodeList.getLength(); i++) 
			{
				Node node = nodeList.item(i);
				Element firstElement = (Element) node;
				
				try
				{
					// Takes the first AboutText element under the entry and the value of its last
					// child: for <AboutText>Hi</AboutText> that is "Hi". An empty tag gives
					// item(-1), which is null, so the exception is caught and the field keeps its
					// old value.
					NodeList nodes = firstElement.getElementsByTagName("AboutText");
					Element tagElement = (Element) nodes.item(0);
					NodeList element = tagElement.getChildNodes();
					AboutCls.AboutText = element.item(element.getLength() - 1).getNodeValue();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				
				try
				{
					NodeList nodes = firstElement.getElementsByTagName("Video");
					Element tagElement = (Element) nodes.item(0);
					NodeList element = tagElement.getChildNodes();
					AboutCls.Video = element.item(element.getLength() - 1).getNodeValue();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				
				try
				{
					NodeList nodes = firstElement.getElementsByTagName("Phone");
					Element tagElement = (Element) nodes.item(0);
					NodeList element = tagElement.getChildNodes();
					AboutCls.Phone = element.item(element.getLength() - 1).getNodeValue();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				
				try
				{
					NodeList nodes = firstElement.getElementsByTagName("Email");
					Element tagElement = (Element) nodes.item(0);
					NodeList element = tagElement.getChildNodes();
					AboutCls.Email = element.item(element.getLength() - 1).getNodeValue();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				
				
			
			}
				
		}
		catch(Exception ex)
		{
			// Network errors, parse errors and a null feed URL all end here, so the caller cannot
			// tell success from failure.
			ex.printStackTrace();
		}
	}
}
