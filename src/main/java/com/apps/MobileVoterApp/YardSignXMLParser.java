/*
 * Downloads an XML feed from the URL held by a Feed and parses it with the platform DOM parser. It
 * reads each "entry" element into a fresh Voter and hands that voter's fields to
 * listarrayadapter.addYardVoter. A missing or empty tag never stops the record: it becomes an
 * empty string. Only a failure outside the per-tag blocks, such as a bad URL, a network error or
 * malformed XML, ends the run. Entries added before that failure stay added. Calls share only the
 * currentFeed field, which each call replaces, so no call order is required.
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

/**
 * Each call parses the whole feed in one pass on the calling thread and returns nothing; its
 * results reach the app only through addYardVoter.
 */
public class YardSignXMLParser {

	
	Boolean currentElement = false;
	String currentValue = null;
	/**
	 * getRecords overwrites this with its argument before it reads the URL, so the default Feed
	 * created here is never the one parsed.
	 */
	private Feed currentFeed = new Feed();

	/**
	 * Builds a DOM tree of the whole response, walks every "entry" element in document order and
	 * adds one yard-sign voter per entry. Every error is caught and printed rather than thrown, so
	 * a caller cannot tell an empty feed from a failed one.
	 */
	public void getRecords(Feed input_feed) {
		try {
			/** Handling XML */

		currentFeed = input_feed;
			// The feed's url is turned into text and parsed again, so any object whose toString
			// gives a valid URL works; a malformed one throws and ends the method before any entry
			// is read.
			URL url = new URL(currentFeed.url.toString());

			Log.i("URL===",currentFeed.url.toString());

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			// The resolver held in XMLTag.NO_EXTERNAL must be set before parse, because the
			// builder consults it while reading the document.
			db.setEntityResolver(XMLTag.NO_EXTERNAL);
			// openStream performs the network request and parse reads the full body before any
			// voter is built, so one slow or broken response blocks or aborts the whole list.
			Document doc = db.parse(new InputSource(url.openStream()));
			// Normalizing merges adjacent text nodes, so taking the first child of a tag below
			// yields its whole text and not just a fragment.
			doc.getDocumentElement().normalize();

			// The search covers all descendants, not only children of the root, so "entry"
			// elements at any depth are included, in document order.
			NodeList nodeList = doc.getElementsByTagName("entry");

			// A feed with no "entry" elements gives a length of zero, so nothing is added and no
			// error is reported.
			for (int i = 0; i < nodeList.getLength(); i++) {
				Voter voter = new Voter();
				Node node = nodeList.item(i);
				// The cast always holds, since getElementsByTagName returns only element nodes.
				Element fstElmnt = (Element) node;
				// Every field uses the same pattern: take the first descendant with the tag, then
				// the value of its first child. For <FirstName>Ann</FirstName> this gives "Ann". A
				// missing tag gives a null item and an empty tag gives no first child; either
				// throws NullPointerException, which the catch turns into "". If the first child
				// is an element rather than text, getNodeValue returns null without throwing, so
				// the field can end up null.
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("NumRows");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.NumRows = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.NumRows = "";
				}
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("VoterID");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.VoterID = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.VoterID = "";
				}
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("FirstName");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.FirstName = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.FirstName = "";
				}
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("MiddleName");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.MiddleName = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.MiddleName = "";
				}
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("LastName");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.LastName = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.LastName = "";
				}
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("Street");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.Street = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.Street = "";
				}
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("City");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.City = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.City = "";
				}
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("State");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.State = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.State = "";
				}
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("Zip");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.Zip = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.Zip = "";
				}
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("Phone");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.Phone = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.Phone = "";
				}
				
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("Gender");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.Gender = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.Gender = "";
				}
				
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("County");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.County = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.County = "";
				}
				
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("District");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.District = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.District = "";
				}
				
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("PrecinctName");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.PrecinctName = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.PrecinctName = "";
				}
				
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("contribute");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.contribute = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.contribute = "";
				}
				
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("YardSign");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.YardSign = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.YardSign = "";
				}
				
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("supporter");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.supporter = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.supporter = "";
				}
				
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("votebymail");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.votebymail = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.votebymail = "";
				}
				
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("unknownsupport");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.unknownsupport = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.unknownsupport = "";
				}
				
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("opponent");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.opponent = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.opponent = "";
				}
				
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("lat");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.lat = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.lat = "";
				}
				
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("lng");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.lng = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.lng = "";
				}
				
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("Party");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.Party = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.Party = "";
				}
				try {
					// The XML tag is AdditionalNotes but the value is stored in AddNotes, so
					// renaming either side must keep this pairing.
					NodeList objectList = fstElmnt.getElementsByTagName("AdditionalNotes");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.AddNotes = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.AddNotes = "";
				}
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("Primary");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.Primary = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.Primary = "";
				}
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("householdtype");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					voter.householdtype = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.householdtype = "";
				}
				try {
					NodeList objectList = fstElmnt.getElementsByTagName("hasAnySignInPlace");
					objectList = ((Element) objectList.item(0)).getChildNodes();
					// The value passed on is read from this tag. Voters must be handled in the
					// order the entries arrive, so the list keeps the feed's order.
					voter.hasAnySignInPlace = objectList.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.hasAnySignInPlace = "";
				}
				/** Adds the parsed voter to the yard sign list */
				
		listarrayadapter.addYardVoter(voter.VoterID, voter.FirstName, voter.MiddleName, voter.LastName, voter.Street,
					              voter.City, voter.State, voter.Zip, voter.Phone, voter.Gender, voter.County,
					              voter.District, voter.PrecinctName, voter.contribute, voter.YardSign,
					              voter.supporter, voter.votebymail, voter.unknownsupport, voter.opponent, voter.lat, voter.lng, voter.Party, voter.AddNotes, voter.householdtype, voter.hasAnySignInPlace);


			}

		} catch (Exception ex) {
		// Reaching here skips all remaining entries. Only the message is printed, to standard
		// output rather than the Android log, and the method returns normally.
		System.out.println("XML Pasing Excpetion = " + ex.getMessage());
		}
	}


}
