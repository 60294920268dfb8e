/*
 * Adds one walk list per feed entry to listarrayadapter, as a WalkListID and ListName pair read
 * through XMLTag. A missing tag gives "".
 */
package com.apps.MobileVoterApp;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WalkListXMLParser {

	public void getRecords(Feed feed) {
		try {
			NodeList nodeList = XMLTag.entries(feed);
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element entry = (Element) nodeList.item(i);
				listarrayadapter.addWalkList(XMLTag.text(entry, "WalkListID"), XMLTag.text(entry, "ListName"));
			}
		} catch (Exception e) {
			System.out.println("XML Pasing Excpetion = " + e.getMessage());
		}
	}
}
