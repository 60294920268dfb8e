/*
 * Downloads the reply to a voter update from the feed's URL and stores in SearchCls.submitResult
 * whether it reports success. It reads the result tag of every entry element, so the last readable
 * one decides. Fetch or parse failures leave the reset value of false in place.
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

public class SubmitVoterUpdateXMLParser {

	Boolean currentElement = false;
	String  currentValue = null;

	private Feed currentFeed = new Feed();


public void getRecords(Feed feed)
{
    // no answer, or one without a result, is no success: an earlier save's result must not stand
    SearchCls.submitResult = false;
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
		        // Only entry elements are read. Other content of the reply is ignored.
		        NodeList nodeList = doc.getElementsByTagName("entry");
		    
		        
		   
		        for(int i=0;i<nodeList.getLength();i++)
		        {
		            Node node = nodeList.item(i);
		        	            
		            Element fstElmnt = (Element) node;
		        	            
		            try
		            {
			            
			            Element resultElement = (Element) fstElmnt.getElementsByTagName("result").item(0);
			            NodeList objectList = resultElement.getChildNodes();
			            // parseBoolean gives true only for the text "true" in any letter case.
			            // Text such as "yes", "1" or anything else gives false.
			            SearchCls.submitResult = Boolean.parseBoolean(objectList.item(0).getNodeValue());
			        }
		            catch(Exception x)
		            {
		            	// An entry without a readable result keeps whatever value an earlier entry
		            	// set.
		            	x.printStackTrace();
		            	}
		        }
		    }
          catch (Exception e) {
            System.out.println("XML Pasing Excpetion = " + e.getMessage());
          }
    
	}

	}
