/*
 * Downloads the XML at the feed's URL and fills the static listarrayadapter.streetNames with one
 * StreetName per entry element, after a leading "All" choice. The array is sized and replaced
 * before the loop, so its order follows the document's entries. A failure on one entry leaves an
 * empty choice in that slot.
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

public class StreetNameXMLParser {

	Boolean currentElement = false;
	String  currentValue = null;

	private Feed currentFeed = new Feed();


public void getRecords(Feed feed)
{
    try {
    	
				currentFeed=feed;
		        URL url = new URL(currentFeed.url.toString());
		        Log.i("URL===", currentFeed.url.toString());
		        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		        DocumentBuilder db = dbf.newDocumentBuilder();
		        // external entities are resolved to empty content
		        db.setEntityResolver(XMLTag.NO_EXTERNAL);
		        Document doc = db.parse(new InputSource(url.openStream()));
		                    doc.getDocumentElement().normalize();
		        NodeList nodeList = doc.getElementsByTagName("entry");
		        // The array has one slot more than there are entries, so "All" sits at index 0.
		        // With 3 entries it has 4 slots, and entry i lands at i + 1.
		        listarrayadapter.streetNames = new String[nodeList.getLength() + 1];
		        listarrayadapter.streetNames[0] = "All";

		        for(int i=0;i<nodeList.getLength();i++)
		        {
		            Node node = nodeList.item(i);
		            
		            Element fstElmnt = (Element) node;
		        	
		            
		            try
		            {
			            
			            Element streetElement = (Element) fstElmnt.getElementsByTagName("StreetName").item(0);
			            NodeList objectList = streetElement.getChildNodes();
			            // Reads only the first child node of StreetName. A tag with no text makes
			            // item(0) null, and the resulting exception falls to the catch.
			            listarrayadapter.streetNames[i + 1] = objectList.item(0).getNodeValue();
			            
			        }
		            catch(Exception x)
		            {
		            	// an entry without a street name shows as an empty choice, not as a null
		            	listarrayadapter.streetNames[i + 1] = "";
		            	}
		        }
		    }
          catch (Exception e) {
            // no street list came: the filter offers only "All", not an earlier or missing list
            listarrayadapter.streetNames = new String[] { "All" };
            System.out.println("XML Pasing Excpetion = " + e.getMessage());
          }
    
	}

	}
