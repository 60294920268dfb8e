/*
 * Downloads the XML at feed.url and turns each entry element into a contact row passed to
 * listarrayadapter.addItem. Each field takes the first text child of the first matching tag inside
 * the entry. Any failure there, such as a missing tag or an empty element, sets that field to an
 * empty string instead of skipping the entry. Errors outside the fields, such as a bad URL or a
 * document that cannot be parsed, are printed and end parsing, and rows already added stay in
 * place.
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

public class MyXMLHandler {
	Boolean currentElement = false;
	String currentValue = null;
	private Feed currentFeed = new Feed();

	// Parsing campaign contact information
	public void getRecords(Feed feed) {
		try {

			// Kept in currentFeed; the URL is rebuilt from its string form before it is opened.
			currentFeed = feed; // storing the feed in an external feed object
			URL url = new URL(currentFeed.url.toString());
			Log.i("URL===",currentFeed.url.toString());

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			// external entities are never loaded
			db.setEntityResolver(XMLTag.NO_EXTERNAL);
			Document doc = db.parse(new InputSource(url.openStream()));
			// Merges adjacent text nodes so that item(0) of each field holds the whole text.
			doc.getDocumentElement().normalize();
			NodeList nodeList = doc.getElementsByTagName("entry");
			// This is an array of elements that will be extracted from the
			// parsed xml
			for (int i = 0; i < nodeList.getLength(); i++) {
				// A fresh person for each entry, so a field that fails falls back to "" rather
				// than to the previous entry's value.
				person per = new person();
				Node firstNode = nodeList.item(i);
				Element fstElmnt = (Element) firstNode;

				// if no text, then return empty string
				try {
					NodeList campaignIdList = fstElmnt
							.getElementsByTagName("CampaignID");
					Element campaignIdElement = (Element) campaignIdList.item(0);
					campaignIdList = campaignIdElement.getChildNodes();
					// Only the first child node is read, so text after a nested element is
					// dropped; if that child is an element, getNodeValue gives null rather than
					// text.
					per.CampaignID = campaignIdList.item(0).getNodeValue();
				} catch (Exception e) {
					per.CampaignID = "";
				}

				try {
					NodeList nameList = fstElmnt
							.getElementsByTagName("contactname");
					Element nameElement = (Element) nameList.item(0);
					nameList = nameElement.getChildNodes();
					per.contactname = nameList.item(0).getNodeValue();
				} catch (Exception e) {
					per.contactname = "";
				}

				try {
					NodeList titleList = fstElmnt
							.getElementsByTagName("contacttitle");
					Element titleElement = (Element) titleList.item(0);
					titleList = titleElement.getChildNodes();
					per.contacttitle = titleList.item(0).getNodeValue();
				} catch (Exception e) {
					per.contacttitle = "";
				}

				try {
					NodeList phonenumberList = fstElmnt
							.getElementsByTagName("contactphone");
					Element phonenumberElement = (Element) phonenumberList
							.item(0);
					phonenumberList = phonenumberElement.getChildNodes();
					per.contactphone = phonenumberList.item(0).getNodeValue();
				} catch (Exception e) {
					per.contactphone = "";
				}

				try {
					NodeList emailaddressList = fstElmnt
							.getElementsByTagName("contactemail");
					Element emailaddressElement = (Element) emailaddressList
							.item(0);
					emailaddressList = emailaddressElement.getChildNodes();
					per.contactemail = emailaddressList.item(0).getNodeValue();
				} catch (Exception e) {
					per.contactemail = "";
				}
				listarrayadapter.addItem(per.CampaignID, per.contactname, per.contacttitle,
						per.contactphone, per.contactemail);
			}
		} catch (Exception e) {
			System.out.println("XML Pasing Excpetion = " + (e.getMessage()));
		}
	}

}
