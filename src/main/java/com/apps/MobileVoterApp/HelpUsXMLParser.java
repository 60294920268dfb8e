/*
 * Copies the HelpText of the help feed into HelpCls.helpText.
 */
package com.apps.MobileVoterApp;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HelpUsXMLParser {

	public void getRecords(Feed feed) {
		try {
			NodeList nodeList = XMLTag.entries(feed);
			for (int i = 0; i < nodeList.getLength(); i++) {
				// Each entry overwrites the field, so the final entry wins, and a feed with no
				// entries leaves helpText unchanged.
				HelpCls.helpText = XMLTag.text((Element) nodeList.item(i), "HelpText");
			}
		} catch (Exception e) {
			System.out.println("XML Pasing Excpetion = " + e.getMessage());
		}
	}
}
