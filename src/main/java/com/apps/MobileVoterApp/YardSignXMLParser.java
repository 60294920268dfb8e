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

public class YardSignXMLParser {

	
	Boolean currentElement = false;
	String currentValue = null;
	private Feed currentFeed = new Feed();

	public void getRecords(Feed input_feed) {
		try {
			/** Handling XML */

		currentFeed = input_feed;
			URL url = new URL(currentFeed.url.toString());

			Log.i("URL===",currentFeed.url.toString());

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setEntityResolver(XMLTag.NO_EXTERNAL);
			Document doc = db.parse(new InputSource(url.openStream()));
			doc.getDocumentElement().normalize();

			NodeList nodeList = doc.getElementsByTagName("entry");

			for (int i = 0; i < nodeList.getLength(); i++) {
				Voter voter = new Voter();
				Node node = nodeList.item(i);
				Element fstElmnt = (Element) node;
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("NumRows");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.NumRows = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.NumRows = "";
				}
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("VoterID");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.VoterID = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.VoterID = "";
				}
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("FirstName");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.FirstName = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.FirstName = "";
				}
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("MiddleName");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.MiddleName = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.MiddleName = "";
				}
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("LastName");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.LastName = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.LastName = "";
				}
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("Street");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.Street = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.Street = "";
				}
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("City");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.City = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.City = "";
				}
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("State");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.State = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.State = "";
				}
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("Zip");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.Zip = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.Zip = "";
				}
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("Phone");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.Phone = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.Phone = "";
				}
				
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("Gender");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.Gender = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.Gender = "";
				}
				
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("County");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.County = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.County = "";
				}
				
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("District");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.District = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.District = "";
				}
				
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("PrecinctName");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.PrecinctName = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.PrecinctName = "";
				}
				
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("contribute");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.contribute = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.contribute = "";
				}
				
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("YardSign");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.YardSign = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.YardSign = "";
				}
				
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("supporter");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.supporter = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.supporter = "";
				}
				
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("votebymail");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.votebymail = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.votebymail = "";
				}
				
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("unknownsupport");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.unknownsupport = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.unknownsupport = "";
				}
				
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("opponent");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.opponent = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.opponent = "";
				}
				
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("lat");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.lat = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.lat = "";
				}
				
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("lng");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.lng = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.lng = "";
				}
				
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("Party");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.Party = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.Party = "";
				}
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("AdditionalNotes");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.AddNotes = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.AddNotes = "";
				}
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("Primary");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.Primary = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.Primary = "";
				}
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("householdtype");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.householdtype = lstNmElmntLst.item(0).getNodeValue();
				}
				catch(Exception e1) {
					voter.householdtype = "";
				}
				try {
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("hasAnySignInPlace");
					lstNmElmntLst = ((Element) lstNmElmntLst.item(0)).getChildNodes();
					voter.hasAnySignInPlace = lstNmElmntLst.item(0).getNodeValue();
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
		System.out.println("XML Pasing Excpetion = " + ex.getMessage());
		}
	}


}
