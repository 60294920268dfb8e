/*
 * Turns each entry of a household voter feed into one listarrayadapter.addMultiVoter call with 26
 * tag texts, fetched and parsed through XMLTag. Unlike the GOTV parser, it leads with NumRows,
 * reads notes from AddNotes and adds Primary, and it has no gotv fields.
 */
package com.apps.MobileVoterApp;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the voters of a household (multiplevoters.php) into listarrayadapter.addMultiVoter.
 */
public class MultiVoterXMLParser {

	public void getRecords(Feed feed) {
		try {
			NodeList nodeList = XMLTag.entries(feed);
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element e = (Element) nodeList.item(i);
				// The values are positional and must keep addMultiVoter's parameter order. A
				// missing tag arrives as "".
				listarrayadapter.addMultiVoter(XMLTag.text(e, "NumRows"), XMLTag.text(e, "VoterID"),
						XMLTag.text(e, "FirstName"), XMLTag.text(e, "MiddleName"), XMLTag.text(e, "LastName"),
						XMLTag.text(e, "Street"), XMLTag.text(e, "City"), XMLTag.text(e, "State"), XMLTag.text(e, "Zip"),
						XMLTag.text(e, "Phone"), XMLTag.text(e, "Gender"), XMLTag.text(e, "County"),
						XMLTag.text(e, "District"), XMLTag.text(e, "PrecinctName"), XMLTag.text(e, "contribute"),
						XMLTag.text(e, "YardSign"), XMLTag.text(e, "supporter"), XMLTag.text(e, "votebymail"),
						XMLTag.text(e, "unknownsupport"), XMLTag.text(e, "opponent"), XMLTag.text(e, "lat"),
						XMLTag.text(e, "lng"), XMLTag.text(e, "Party"), XMLTag.text(e, "AddNotes"), XMLTag.text(e, "Primary"),
						XMLTag.text(e, "householdtype"));
			}
		} catch (Exception e) {
			System.out.println("XML Pasing Excpetion = " + e.getMessage());
		}
	}
}
