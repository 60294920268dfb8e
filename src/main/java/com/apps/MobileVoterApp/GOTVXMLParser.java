/*
 * Downloads an XML document from a feed's address, walks every "entry" element in it, and turns
 * each one into 27 string values that it hands to listarrayadapter.addGOTVVoter. getRecords does
 * all the work in one pass: it builds the URL, parses the whole response into a DOM tree, then
 * reads the text of one child element per value for each entry. A missing or empty child yields ""
 * for that value instead of stopping the entry. Any other failure ends the method, is printed to
 * standard output, and is not passed to the caller.
 */
package com.apps.MobileVoterApp;

import android.util.Log;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The only state getRecords uses between steps is currentFeed, which each call overwrites first,
 * so two overlapping calls on one instance would share that field.
 */
public class GOTVXMLParser
{
	Boolean currentElement = false;
	String currentValue = null;
	/**
	 * Never read before getRecords replaces it with the caller's feed.
	 */
	private Feed currentFeed = new Feed();
	
	public GOTVXMLParser() {

	}

	/** Downloads the feed's XML and adds every "entry" as a voter; missing values become "" */
	public void getRecords(Feed feed)
	{
		try
		{
			// The feed's url is turned back into a string and parsed as a new URL. A malformed
			// address throws MalformedURLException here, which lands in the outer catch before
			// anything is downloaded.
			currentFeed = feed;
			URL url = new URL(currentFeed.url.toString());
			Log.i("URL===",currentFeed.url.toString());
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// keep the downloaded document from pulling in external entities, where the parser allows it
			try
			{
				// setFeature throws ParserConfigurationException when the underlying parser does
				// not know a feature, and the empty catch lets parsing go on with that parser's
				// defaults.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch(ParserConfigurationException ex)
			{
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			// The resolver is set on this builder rather than on the factory, so it applies only
			// to documents parsed through db.
			db.setEntityResolver(XMLTag.NO_EXTERNAL);
 
			// The whole response is read and parsed before any voter is added, so a network error
			// or malformed XML adds nothing. Opening the stream does network I/O on the calling
			// thread.
			Document doc = db.parse(new InputSource(url.openStream()));
			// normalize merges adjacent text nodes, so an element such as <City>Austin</City>
			// holds its whole text in its first child node, which is the node each read below
			// takes.
			doc.getDocumentElement().normalize();
			 
			// Matches "entry" elements at any depth, in document order. With none, the loop body
			// never runs and the method returns without adding anything or reporting.
			NodeList nodeList = doc.getElementsByTagName("entry");
			 
			for (int s = 0; s < nodeList.getLength(); s++) 
			{
				 
				// A fresh holder for each entry, so a value from one entry cannot carry over into
				// the next. Its fields are only read again when passed to addGOTVVoter.
				GOTVVoter objgotvrecord = new GOTVVoter();
				Node fstNode = nodeList.item(s);
				
				NodeList objectList;
				// The cast cannot fail because getElementsByTagName returns only Element nodes.
				Element fstElmnt = (Element) fstNode;
				
				// Every value below uses the same steps: take the first descendant with the tag at
				// any depth under this entry, then the value of its first child node. If the tag
				// is absent, item(0) is null and the cast element's call throws
				// NullPointerException. If the tag is empty, as in <VoterID/>, its child list is
				// empty and the same happens. Either way the catch stores "". If the first child
				// is an element rather than text, getNodeValue returns null and the field holds
				// null, not "".
				try
				{
				   objectList = fstElmnt.getElementsByTagName("VoterID");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.VoterID=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.VoterID="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("FirstName");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.FirstName=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.FirstName="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("MiddleName");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.MiddleName=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.MiddleName="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("LastName");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.LastName=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.LastName="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("Street");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.Street=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.Street="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("City");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.City=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.City="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("State");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.State=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.State="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("Zip");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.Zip=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.Zip="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("Phone");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.Phone=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.Phone="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("Gender");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.Gender=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.Gender="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("County");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.County=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.County="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("District");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.District=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.District="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("PrecinctName");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.PrecinctName=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.PrecinctName="";
				}
				
				try
				{
				   // DOM tag matching is case-sensitive, so only a lowercase <contribute> is
				   // found. A <Contribute> element would leave this value as "".
				   objectList = fstElmnt.getElementsByTagName("contribute");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.contribute=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.contribute="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("YardSign");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.YardSign=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.YardSign="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("supporter");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.supporter=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.supporter="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("votebymail");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.votebymail=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.votebymail="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("unknownsupport");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.unknownsupport=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.unknownsupport="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("opponent");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.opponent=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.opponent="";
				}
				
				try
				{
				   // lat and lng stay as the raw text from the feed, for example "30.27". No
				   // number parsing happens here, so a bad coordinate does not drop the entry.
				   objectList = fstElmnt.getElementsByTagName("lat");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.lat=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.lat="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("lng");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.lng=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.lng="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("Party");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.Party=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.Party="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("AdditionalNotes");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.AdditionalNotes=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.AdditionalNotes="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("gotvContact");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.gotvContact=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.gotvContact="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("gotvVoted");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.gotvVoted=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.gotvVoted="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("gotvRide");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.gotvRide=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.gotvRide="";
				}
				
				try
				{
				   objectList = fstElmnt.getElementsByTagName("householdtype");
				   Element tagElement = (Element) objectList.item(0);
				   objectList = tagElement.getChildNodes();
				   objgotvrecord.householdtype=objectList.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.householdtype="";
				}
				
				// All 27 arguments are Strings passed by position, so their order must match
				// addGOTVVoter's parameter list exactly. A swap would still compile and put values
				// into the wrong fields. An exception thrown from this call skips the remaining
				// entries, while the voters already added stay added.
				listarrayadapter.addGOTVVoter(objgotvrecord.VoterID,
						objgotvrecord.FirstName, objgotvrecord.MiddleName,
						objgotvrecord.LastName, objgotvrecord.Street,
						objgotvrecord.City, objgotvrecord.State, objgotvrecord.Zip,
						objgotvrecord.Phone, objgotvrecord.Gender, objgotvrecord.County,
						objgotvrecord.District, objgotvrecord.PrecinctName,
						objgotvrecord.contribute, objgotvrecord.YardSign,
						objgotvrecord.supporter, objgotvrecord.votebymail,
						objgotvrecord.unknownsupport, objgotvrecord.opponent,
						objgotvrecord.lat, objgotvrecord.lng, objgotvrecord.Party,
						objgotvrecord.AdditionalNotes,
						objgotvrecord.gotvContact, objgotvrecord.gotvVoted,
						objgotvrecord.gotvRide, objgotvrecord.householdtype);
			}     
		}
		catch (Exception e)
		{
	 		// Only the exception message is printed, and it can be null. Nothing is rethrown or
	 		// returned, so a caller cannot tell a failed download from a feed with no entries.
	 		System.out.println("XML Pasing Excpetion = " + e.getMessage());
		}
	}
}
