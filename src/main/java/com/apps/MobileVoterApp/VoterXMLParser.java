/*
 * Downloads an XML document from the URL held by the given Feed, parses it into a DOM and turns
 * each "entry" element into a Voter. For each entry, a fixed list of tag names is read; each field
 * takes the text of the first matching descendant, or "" when that element or its text is absent.
 * Each finished Voter's fields are handed one by one to listarrayadapter.addVoter, so the caller
 * sees results only through that call. Any failure in fetching or parsing is caught and printed,
 * so getRecords never throws, and entries added before the failure stay added.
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

public class VoterXMLParser {

	/**
	 * Holds the Feed most recently passed to getRecords; the initial empty Feed is replaced at the
	 * start of each call.
	 */
	private Feed currentFeed = new Feed();
	Boolean currentElement = false;
	String currentValue = null;

	/**
	 * Blocks the calling thread while url.openStream reads the response. inFeed.url must be
	 * non-null and its text a valid URL; otherwise the exception lands in the outer catch and no
	 * voter is added.
	 */
	public void getRecords(Feed inFeed) {
		Document doc = null;
		Element fstElmnt = null;
		String value = null;
		try {
			// Assigned before anything that can throw, so currentFeed refers to inFeed even when
			// the fetch later fails.
			currentFeed = inFeed;
			// A malformed URL string throws MalformedURLException here, which the outer catch
			// absorbs.
			URL url = new URL(currentFeed.url.toString());
			Log.i("URL===", currentFeed.url.toString());
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities; parsers without these
			// features still work as before
			try {
				dbf.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
			} catch (ParserConfigurationException ignored) {
			}
			// Each feature has its own try, so a parser that rejects the first feature still gets
			// the second one set.
			try {
				dbf.setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			// The entity resolver belongs to the DocumentBuilder rather than the factory, so it
			// can only be set after the builder is created.
			db.setEntityResolver(XMLTag.NO_EXTERNAL);
			doc = db.parse(new InputSource(url.openStream()));
			// normalize merges adjacent text nodes, so later item(0) lookups see an element's
			// whole text rather than the first fragment; CDATA sections and comments still split
			// text into separate nodes.
			doc.getDocumentElement().normalize();
			// Matches "entry" elements at any depth, in document order, so every one in the
			// document becomes a voter.
			NodeList nodeList = doc.getElementsByTagName("entry");

			for (int i = 0; i < nodeList.getLength(); i++) {
				// A fresh Voter per entry keeps fields from one entry from leaking into the next.
				Voter voter = new Voter();
				Node fNode = nodeList.item(i);

				// This cast cannot fail, because getElementsByTagName returns only Element nodes.
				fstElmnt = (Element) fNode;

				// Each field falls back to "" when its element or text is missing
				try {

					// Each field block follows the same steps: the first descendant with the tag,
					// then its first child node, then that node's value. For example,
					// <NumRows>12</NumRows> gives "12". <NumRows/> has no child, so item(0) is
					// null and the resulting NullPointerException sets "".
					// <NumRows><b>1</b></NumRows> gives null, not "", because an element's node
					// value is null.
					NodeList NumRowsList = fstElmnt
							.getElementsByTagName("NumRows");
					Element NumRowsElement = (Element) NumRowsList.item(0);
					NumRowsList = NumRowsElement.getChildNodes();
					value = NumRowsList.item(0).getNodeValue();
					voter.NumRows = value;
				} catch (Exception ex) {
					voter.NumRows = "";
				}

				try {

					// Tag names match exactly and case-sensitively, so <voterid> would leave
					// VoterID as "".
					NodeList VoterIDList = fstElmnt
							.getElementsByTagName("VoterID");
					Element VoterIDElement = (Element) VoterIDList.item(0);
					VoterIDList = VoterIDElement.getChildNodes();
					value = VoterIDList.item(0).getNodeValue();
					voter.VoterID = value;
				} catch (Exception ex) {
					voter.VoterID = "";
				}

				try {

					// The search covers all descendants of the entry, so a FirstName nested inside
					// another child element is still found if it comes first in document order.
					NodeList FirstNameList = fstElmnt
							.getElementsByTagName("FirstName");
					Element FirstNameElement = (Element) FirstNameList
							.item(0);
					FirstNameList = FirstNameElement.getChildNodes();
					value = FirstNameList.item(0).getNodeValue();
					voter.FirstName = value;
				} catch (Exception ex) {
					voter.FirstName = "";
				}

				try {

					NodeList MiddleNameList = fstElmnt
							.getElementsByTagName("MiddleName");
					Element MiddleNameElement = (Element) MiddleNameList
							.item(0);
					MiddleNameList = MiddleNameElement.getChildNodes();
					value = MiddleNameList.item(0).getNodeValue();
					voter.MiddleName = value;
				} catch (Exception ex) {
					voter.MiddleName = "";
				}

				try {

					NodeList LastNameList = fstElmnt
							.getElementsByTagName("LastName");
					Element LastNameElement = (Element) LastNameList
							.item(0);
					LastNameList = LastNameElement.getChildNodes();
					value = LastNameList.item(0).getNodeValue();
					voter.LastName = value;
				} catch (Exception ex) {
					voter.LastName = "";
				}

				try {

					NodeList StreetList = fstElmnt
							.getElementsByTagName("Street");
					Element StreetElement = (Element) StreetList.item(0);
					StreetList = StreetElement.getChildNodes();
					value = StreetList.item(0).getNodeValue();
					voter.Street = value;
				} catch (Exception ex) {
					voter.Street = "";
				}

				try {

					NodeList CityList = fstElmnt
							.getElementsByTagName("City");
					Element CityElement = (Element) CityList.item(0);
					CityList = CityElement.getChildNodes();
					value = CityList.item(0).getNodeValue();
					voter.City = value;
				} catch (Exception ex) {
					voter.City = "";
				}

				try {

					NodeList StateList = fstElmnt
							.getElementsByTagName("State");
					Element StateElement = (Element) StateList.item(0);
					StateList = StateElement.getChildNodes();
					value = StateList.item(0).getNodeValue();
					voter.State = value;
				} catch (Exception ex) {
					voter.State = "";
				}

				try {

					// Zip is kept as text, so leading zeros such as "02134" are preserved.
					NodeList ZipList = fstElmnt
							.getElementsByTagName("Zip");
					Element ZipElement = (Element) ZipList.item(0);
					ZipList = ZipElement.getChildNodes();
					value = ZipList.item(0).getNodeValue();
					voter.Zip = value;
				} catch (Exception ex) {
					voter.Zip = "";
				}

				try {

					NodeList PhoneList = fstElmnt
							.getElementsByTagName("Phone");
					Element PhoneElement = (Element) PhoneList.item(0);
					PhoneList = PhoneElement.getChildNodes();
					value = PhoneList.item(0).getNodeValue();
					voter.Phone = value;
				} catch (Exception ex) {
					voter.Phone = "";
				}

				try {

					NodeList GenderList = fstElmnt
							.getElementsByTagName("Gender");
					Element GenderElement = (Element) GenderList.item(0);
					GenderList = GenderElement.getChildNodes();
					value = GenderList.item(0).getNodeValue();
					voter.Gender = value;
				} catch (Exception ex) {
					voter.Gender = "";
				}

				try {

					NodeList CountyList = fstElmnt
							.getElementsByTagName("County");
					Element CountyElement = (Element) CountyList.item(0);
					CountyList = CountyElement.getChildNodes();
					value = CountyList.item(0).getNodeValue();
					voter.County = value;
				} catch (Exception ex) {
					voter.County = "";
				}

				try {

					NodeList DistrictList = fstElmnt
							.getElementsByTagName("District");
					Element DistrictElement = (Element) DistrictList
							.item(0);
					DistrictList = DistrictElement.getChildNodes();
					value = DistrictList.item(0).getNodeValue();
					voter.District = value;
				} catch (Exception ex) {
					voter.District = "";
				}

				try {

					// The fallback to "" happens separately per field, so a missing PrecinctName
					// does not affect the fields after it.
					NodeList PrecinctNameList = fstElmnt
							.getElementsByTagName("PrecinctName");
					Element PrecinctNameElement = (Element) PrecinctNameList
							.item(0);
					PrecinctNameList = PrecinctNameElement.getChildNodes();
					value = PrecinctNameList.item(0)
							.getNodeValue();
					voter.PrecinctName = value;
				} catch (Exception ex) {
					voter.PrecinctName = "";
				}

				try {

					NodeList contributeList = fstElmnt
							.getElementsByTagName("contribute");
					Element contributeElement = (Element) contributeList
							.item(0);
					contributeList = contributeElement.getChildNodes();
					value = contributeList.item(0).getNodeValue();
					voter.contribute = value;
				} catch (Exception ex) {
					voter.contribute = "";
				}

				try {

					NodeList YardSignList = fstElmnt
							.getElementsByTagName("YardSign");
					Element YardSignElement = (Element) YardSignList
							.item(0);
					YardSignList = YardSignElement.getChildNodes();
					value = YardSignList.item(0).getNodeValue();
					voter.YardSign = value;
				} catch (Exception ex) {
					voter.YardSign = "";
				}

				try {

					NodeList supporterList = fstElmnt
							.getElementsByTagName("supporter");
					Element supporterElement = (Element) supporterList
							.item(0);
					supporterList = supporterElement.getChildNodes();
					value = supporterList.item(0).getNodeValue();
					voter.supporter = value;
				} catch (Exception ex) {
					voter.supporter = "";
				}

				try {

					NodeList votebymailList = fstElmnt
							.getElementsByTagName("votebymail");
					Element votebymailElement = (Element) votebymailList
							.item(0);
					votebymailList = votebymailElement.getChildNodes();
					value = votebymailList.item(0).getNodeValue();
					voter.votebymail = value;
				} catch (Exception ex) {
					voter.votebymail = "";
				}

				try {

					NodeList unknownsupportList = fstElmnt
							.getElementsByTagName("unknownsupport");
					Element unknownsupportElement = (Element) unknownsupportList
							.item(0);
					unknownsupportList = unknownsupportElement
							.getChildNodes();
					value = unknownsupportList.item(0)
							.getNodeValue();
					voter.unknownsupport = value;
				} catch (Exception ex) {
					voter.unknownsupport = "";
				}

				try {

					NodeList opponentList = fstElmnt
							.getElementsByTagName("opponent");
					Element opponentElement = (Element) opponentList
							.item(0);
					opponentList = opponentElement.getChildNodes();
					value = opponentList.item(0).getNodeValue();
					voter.opponent = value;
				} catch (Exception ex) {
					voter.opponent = "";
				}

				try {

					// Coordinates are stored as raw text and are not parsed here, so a malformed
					// value passes through unchanged.
					NodeList latList = fstElmnt
							.getElementsByTagName("lat");
					Element latElement = (Element) latList.item(0);
					latList = latElement.getChildNodes();
					value = latList.item(0).getNodeValue();
					voter.lat = value;
				} catch (Exception ex) {
					voter.lat = "";
				}

				try {

					NodeList lngList = fstElmnt
							.getElementsByTagName("lng");
					Element lngElement = (Element) lngList.item(0);
					lngList = lngElement.getChildNodes();
					value = lngList.item(0).getNodeValue();
					voter.lng = value;
				} catch (Exception ex) {
					voter.lng = "";
				}

				try {

					NodeList PartyList = fstElmnt
							.getElementsByTagName("Party");
					Element PartyElement = (Element) PartyList.item(0);
					PartyList = PartyElement.getChildNodes();
					value = PartyList.item(0).getNodeValue();
					voter.Party = value;
				} catch (Exception ex) {
					voter.Party = "";
				}

				try {

					// Only the first child node is read, so notes written as "a<![CDATA[b]]>"
					// yield just "a", and a leading comment yields the comment's text.
					NodeList AddNotesList = fstElmnt
							.getElementsByTagName("AddNotes");
					Element AddNotesElement = (Element) AddNotesList
							.item(0);
					AddNotesList = AddNotesElement.getChildNodes();
					value = AddNotesList.item(0).getNodeValue();
					voter.AddNotes = value;
				} catch (Exception ex) {
					voter.AddNotes = "";
				}

				try {

					NodeList PrimaryList = fstElmnt
							.getElementsByTagName("Primary");
					Element PrimaryElement = (Element) PrimaryList.item(0);
					PrimaryList = PrimaryElement.getChildNodes();
					value = PrimaryList.item(0).getNodeValue();
					voter.Primary = value;
				} catch (Exception ex) {
					voter.Primary = "";
				}

				try {

					NodeList householdtypeList = fstElmnt
							.getElementsByTagName("householdtype");
					Element householdtypeElement = (Element) householdtypeList
							.item(0);
					householdtypeList = householdtypeElement.getChildNodes();
					value = householdtypeList.item(0)
							.getNodeValue();
					voter.householdtype = value;
				} catch (Exception ex) {
					voter.householdtype = "";
				}

				// Arguments are positional, so a new field must be read above and also inserted
				// here at the matching place in addVoter's parameter list. An exception thrown by
				// addVoter is not caught per field; it reaches the outer catch and stops the loop,
				// leaving later entries unadded.
				listarrayadapter.addVoter(voter.NumRows, voter.VoterID,
						voter.FirstName, voter.MiddleName, voter.LastName,
						voter.Street, voter.City, voter.State, voter.Zip,
						voter.Phone, voter.Gender, voter.County,
						voter.District, voter.PrecinctName, voter.contribute,
						voter.YardSign, voter.supporter, voter.votebymail,
						voter.unknownsupport, voter.opponent, voter.lat,
						voter.lng, voter.Party, voter.AddNotes, voter.Primary,
						voter.householdtype);
			}// End For LOOP
		}// End Try Block
		catch (Exception e) {
			// Writes to standard output rather than Log, and does not rethrow, so callers cannot
			// tell a failed fetch from an empty feed.
			System.out.println("XML Pasing Excpetion = " + e.getMessage());
		}// End catch
	}

};
