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

public class GOTVXMLParser
{
	Boolean currentElement = false;
	String currentValue = null;
	private Feed currentFeed = new Feed();
	
	public GOTVXMLParser() {

	}

	/** Downloads the feed's XML and adds every "entry" as a voter; missing values become "" */
	public void getRecords(Feed oparam)
	{
		try
		{
			// The given feed replaces the current one and is still held after this returns.
			currentFeed = oparam;
			URL url = new URL(currentFeed.url.toString());
			Log.i("URL===",currentFeed.url.toString());
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// keep the downloaded document from pulling in external entities, where the parser allows it
			try
			{
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch(ParserConfigurationException ex)
			{
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setEntityResolver(XMLTag.NO_EXTERNAL);
 
			// This blocks until the whole document has been downloaded and parsed.
			Document doc = db.parse(new InputSource(url.openStream()));
			// Merging adjacent text nodes here lets item(0) below hold a field's whole text
			// instead of only its first piece.
			doc.getDocumentElement().normalize();
			 
			// Entries are found at any depth, in document order. A feed with no entries adds
			// nothing and raises no error.
			NodeList nodeList = doc.getElementsByTagName("entry");
			 
			for (int s = 0; s < nodeList.getLength(); s++) 
			{
				 
				// A fresh voter per entry keeps values from one entry out of the next.
				GOTVVoter objgotvrecord = new GOTVVoter();
				Node fstNode = nodeList.item(s);
				
				NodeList fstNmElmntLst;
				// Every node from getElementsByTagName is an Element, so this cast holds.
				Element fstElmnt = (Element) fstNode;
				
				try
				{
				   // Tag names match exactly and case-sensitively, so "VoterID" and "contribute"
				   // must be spelled as the feed sends them. The search covers every descendant of
				   // the entry, and only the first match in document order is used. With
				   // <FirstName>Ann</FirstName> the value is "Ann". With <FirstName/> or no tag at
				   // all, item(0) is null, the call throws, and the catch stores "".
				   fstNmElmntLst = fstElmnt.getElementsByTagName("VoterID");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   // Only the first child node is read. If that child is not text, its node value
				   // is null and the field stays null rather than "".
				   objgotvrecord.VoterID=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.VoterID="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("FirstName");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.FirstName=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.FirstName="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("MiddleName");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.MiddleName=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.MiddleName="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("LastName");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.LastName=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.LastName="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("Street");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.Street=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.Street="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("City");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.City=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.City="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("State");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.State=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.State="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("Zip");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.Zip=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.Zip="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("Phone");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.Phone=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.Phone="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("Gender");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.Gender=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.Gender="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("County");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.County=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.County="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("District");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.District=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.District="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("PrecinctName");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.PrecinctName=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.PrecinctName="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("contribute");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.contribute=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.contribute="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("YardSign");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.YardSign=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.YardSign="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("supporter");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.supporter=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.supporter="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("votebymail");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.votebymail=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.votebymail="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("unknownsupport");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.unknownsupport=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.unknownsupport="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("opponent");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.opponent=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.opponent="";
				}
				
				try
				{
				   // Coordinates stay as text here and are not checked as numbers, so a malformed
				   // value passes through unchanged.
				   fstNmElmntLst = fstElmnt.getElementsByTagName("lat");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.lat=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.lat="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("lng");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.lng=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.lng="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("Party");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.Party=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.Party="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("AdditionalNotes");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.AdditionalNotes=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.AdditionalNotes="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("gotvContact");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.gotvContact=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.gotvContact="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("gotvVoted");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.gotvVoted=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.gotvVoted="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("gotvRide");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.gotvRide=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.gotvRide="";
				}
				
				try
				{
				   fstNmElmntLst = fstElmnt.getElementsByTagName("householdtype");
				   Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
				   fstNmElmntLst = fstNmElmnt.getChildNodes();
				   objgotvrecord.householdtype=fstNmElmntLst.item(0).getNodeValue();
				}catch(Exception ex)
				{
					objgotvrecord.householdtype="";
				}
				
				// Arguments are matched by position only, so this order must follow the parameter
				// order of addGOTVVoter; swapping two values compiles whenever the parameters
				// share a type.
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
	 		// Any failure ends the whole loop, so voters added before the failing entry stay added
	 		// and the list may be partial. A bad URL, a failed download or malformed XML adds
	 		// nothing.
	 		System.out.println("XML Pasing Excpetion = " + e.getMessage());
		}
	}
}
