/*
 * Downloads the party list at feed.url and fills listarrayadapter.partyNames with "All" in slot 0,
 * followed by one name per entry element. Each entry's first Party tag supplies the name at index
 * i+1. An entry whose name cannot be read leaves its slot null. If the download or the parse
 * fails, the array is replaced by one that holds only "All".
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

public class PartiesXMLParser {
	 Boolean currentElement = false;
    String currentValue = null;
    private Feed currentFeed = new Feed();
   
    public void getRecords(Feed feed) {
        try {
        	
            currentFeed = feed; //storing the feed in an external feed object
            URL url = new URL(currentFeed.url.toString());
            Log.i("URL===",currentFeed.url.toString());
           
            
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // external entities are never loaded
            db.setEntityResolver(XMLTag.NO_EXTERNAL);
            Document doc = db.parse(new InputSource(url.openStream()));
            doc.getDocumentElement().normalize();
            NodeList nodeList = doc.getElementsByTagName("entry"); 
            // This is an array of elements that will be extracted from the parsed xml
            listarrayadapter.partyNames=new String [nodeList.getLength()+1];
            listarrayadapter.partyNames[0]="All";
            // On the last pass, where i equals the entry count, item(i) returns null and the inner
            // catch swallows the resulting exception, so no slot is written.
            for (int i = 0; i < nodeList.getLength()+1; i++) {
               
                Node firstNode = nodeList.item(i);
                Element fstElmnt = (Element) firstNode;
                
            	Element objectElement;
                try{
                	objectElement = (Element) fstElmnt
        					.getElementsByTagName("Party").item(0);
        			NodeList objectList = objectElement.getChildNodes();
        			listarrayadapter.partyNames[i+1] = objectList.item(0).getNodeValue();
                }catch(Exception e){
                	
                }
           		 
            }
        } catch (Exception e) {
        	// no party list came: the filter offers only "All", not an earlier or missing list
        	listarrayadapter.partyNames = new String[] { "All" };
            System.out.println("XML Pasing Excpetion = " + (e.getMessage()));
        }
       
         
    }}
