/*
 * Downloads the XML at the feed's URL and copies fields from each entry element into static fields
 * of Client, which Processor then reads to choose the next screen. Each field is read in its own
 * try block, so one missing or malformed tag does not stop the others. With several entries, the
 * last one's values stand. A failure to fetch or parse the reply leaves Client as it was, apart
 * from what earlier entries already set.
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

public class PostRememberedUser
{

	Boolean currentElement = false;
	String  currentValue = null;

	private Feed currentFeed = new Feed();


public void getRecords(Feed feed)
{
    try {
    	
				// The url is read on the next line inside the try, so if it is null the outer
				// catch prints the trace and nothing is read.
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
		    
		        
		   
		        for(int i=0;i<nodeList.getLength();i++)
		        {
		            Node node = nodeList.item(i);
		        	            
		            Element fstElmnt = (Element) node;
		        	            
		            try {
			            Element campaignIdElement = (Element) fstElmnt.getElementsByTagName("CampaignID").item(0);
			            NodeList objectList = campaignIdElement.getChildNodes();
			            // Reads the text of CampaignID's last child node as an integer.
			            // Non-numeric text or a missing tag skips the rest of this block, so
			            // ClientID and added keep their earlier values.
			            Client.ClientID = Integer.valueOf(objectList.item((objectList.getLength() - 1)).getNodeValue());
			            // added is set only for replies to a URL containing passcode.php, and this
			            // method never sets it back to false.
			            if(currentFeed.url.toString().contains("passcode.php"))
 				        {
 				        	Client.added=true;
 				        	
 				        }
		            }
		            catch(Exception x)
		            {
		            	x.printStackTrace();
		            }
		            try
		            {
			            Element passCodeElement = (Element) fstElmnt.getElementsByTagName("PassCode").item(0);
			            NodeList passCodeList = passCodeElement.getChildNodes();
			            Client.passcode = passCodeList.item((passCodeList.getLength() - 1)).getNodeValue();
		            }
		            catch(Exception x)
		            {
		            	Client.passcode= "";
		            }
		            try
		            {
			            Element campaignNameElement = (Element) fstElmnt.getElementsByTagName("CampaignName").item(0);
			            NodeList campaignNameList = campaignNameElement.getChildNodes();
			            Client.CampaignName = campaignNameList.item((campaignNameList.getLength() - 1)).getNodeValue();
			            Log.i("CampaignName--111",String.valueOf(Client.CampaignName ));
		            }
		            catch(Exception x)
		            {

		            	Client.CampaignName= "";
		            }

		            try
		            {
			            Element isPublicElement = (Element) fstElmnt.getElementsByTagName("isPublic").item(0);
			            NodeList isPublicList = isPublicElement.getChildNodes();
			            Client.isPublic = isPublicList.item((isPublicList.getLength() - 1)).getNodeValue();
			            Log.i("isPublic--111",String.valueOf(Client.isPublic ));
		            }
		            catch(Exception x)
		            {
		            	x.printStackTrace();
		            	// A missing isPublic falls back to "0", unlike passcode and CampaignName,
		            	// which fall back to an empty string.
		            	Client.isPublic= "0";
		            }
		        }
          }
          catch (Exception e) {
            e.printStackTrace();
          }
	}

	}
