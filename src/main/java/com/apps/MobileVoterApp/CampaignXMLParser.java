/*
 * Downloads an XML feed from the URL held by a Feed, parses it with the DOM API and copies the
 * text of each "entry" element into static fields of CampaignFAQCls and static arrays of FAQCls.
 * getRecords does all the work: it stores the feed, opens the stream, then walks every entry.
 * Single candidate values come from the first matching tag, and the Question, Answer and VideoLink
 * lists go into arrays sized to their match counts. Because the targets are static and reassigned
 * per entry, after the call they hold only the last entry's values. A failure before the loop
 * leaves them untouched.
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

public class CampaignXMLParser {

	String currentValue=null;
	Boolean currentElement = false;
	private Feed currentFeed = new Feed();
  
	public void getRecords(Feed feed) {
		try {
			
			// The passed feed replaces the default one; its url is read twice, once to build the
			// URL and once to log it.
			currentFeed = feed;
			URL url=new URL(currentFeed.url.toString());
			Log.i("URL===", currentFeed.url.toString());
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not expand entity references from the remote document
			dbf.setExpandEntityReferences(false);

			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setEntityResolver(XMLTag.NO_EXTERNAL);

			// Opens a network stream on the calling thread and parses it fully into memory before
			// any field is set; a failed connection or malformed XML jumps to the outer catch.
			Document doc = db.parse(new InputSource(url.openStream()));

			// Merging adjacent text nodes lets each later item(0) read an element's whole text
			// rather than a fragment of it.
			doc.getDocumentElement().normalize();
			//retrieving campaign entries
			NodeList nodeList = doc.getElementsByTagName("entry");

			// Loop through each entry
			for(int i = 0; i < nodeList.getLength(); i++){
					// Get the entry element
					Node node = nodeList.item(i);

					// getElementsByTagName returns only elements, so this cast always holds.
					Element fstElmnt = (Element) node;

					try{
						// item(0) returns null when the tag is absent, and getChildNodes().item(0)
						// is null for an element with no text; either way a NullPointerException
						// is thrown and the catch stores an empty string. Only the first matching
						// descendant is read, so a second CandidateFirstName in the same entry is
						// ignored. The nine blocks below follow the same pattern.
						Element firstNameElement = (Element) fstElmnt.getElementsByTagName("CandidateFirstName").item(0);
						CampaignFAQCls.CandidateFirstName = firstNameElement.getChildNodes().item(0).getNodeValue();
					}catch(Exception ex){
						CampaignFAQCls.CandidateFirstName = "";
					}
					
					try{
						Element middleInitialElement = (Element) fstElmnt.getElementsByTagName("CandidateMiddleInitial").item(0);
						CampaignFAQCls.CandidateMiddleInitial = middleInitialElement.getChildNodes().item(0).getNodeValue();
					}catch(Exception ex){
						CampaignFAQCls.CandidateMiddleInitial = "";
					}
					
					try{
						Element lastNameElement = (Element) fstElmnt.getElementsByTagName("CandidateLastName").item(0);
						CampaignFAQCls.CandidateLastName = lastNameElement.getChildNodes().item(0).getNodeValue();
					}catch(Exception ex){
						CampaignFAQCls.CandidateLastName = "";
					}
					
					try{
						Element campaignNameElement = (Element) fstElmnt.getElementsByTagName("CampaignName").item(0);
						CampaignFAQCls.CampaignName = campaignNameElement.getChildNodes().item(0).getNodeValue();
					}catch(Exception ex){
						CampaignFAQCls.CampaignName = "";
					}
					
					try{
						Element titleElement = (Element) fstElmnt.getElementsByTagName("CandidateTitle").item(0);
						CampaignFAQCls.CandidateTitle = titleElement.getChildNodes().item(0).getNodeValue();
					}catch(Exception ex){
						CampaignFAQCls.CandidateTitle = "";
					}
					
					try{
						Element runElement = (Element) fstElmnt.getElementsByTagName("runningFor").item(0);
						CampaignFAQCls.runningFor = runElement.getChildNodes().item(0).getNodeValue();
					}catch(Exception ex){
						CampaignFAQCls.runningFor = "";
					}
					
					try{
						Element photoElement = (Element) fstElmnt.getElementsByTagName("CandidatePhoto").item(0);
						CampaignFAQCls.CandidatePhoto = photoElement.getChildNodes().item(0).getNodeValue();
					}catch(Exception ex){
						CampaignFAQCls.CandidatePhoto = "";
					}
					
					try{
						Element phoneElement = (Element) fstElmnt.getElementsByTagName("CandidatePhone").item(0);
						CampaignFAQCls.CandidatePhone = phoneElement.getChildNodes().item(0).getNodeValue();
					}catch(Exception ex){
						CampaignFAQCls.CandidatePhone = "";
					}
					
					try{
						Element partyElement = (Element) fstElmnt.getElementsByTagName("CandidateParty").item(0);
						CampaignFAQCls.CandidateParty = partyElement.getChildNodes().item(0).getNodeValue();
					}catch(Exception ex){
						CampaignFAQCls.CandidateParty = "";
					}
					
					try{
						Element bioElement = (Element) fstElmnt.getElementsByTagName("CandidateBio").item(0);
						CampaignFAQCls.CandidateBio = bioElement.getChildNodes().item(0).getNodeValue();
					}catch(Exception ex){
						CampaignFAQCls.CandidateBio = "";
					}
					
					try{
						NodeList questionsElement = fstElmnt.getElementsByTagName("Question");
						Log.i("DATA LENGTH", String.valueOf(questionsElement.getLength()));
						
						try {
							// The array length is the number of Question descendants of this
							// entry, and the array is replaced for every entry. If one Question
							// has no text, the NullPointerException ends the loop: with three
							// questions and the second empty, slot 0 is filled and slots 1 and 2
							// stay null.
							FAQCls.Question = new String [questionsElement.getLength()];
							Log.i("DATA LENGTH", String.valueOf(FAQCls.Question.length));
							//Loop through the Question elements
							for(int n = 0; n < questionsElement.getLength(); n++){
								Log.i("n vakue", String.valueOf(n));
								 Element line = (Element) questionsElement.item(n);
	
								 NodeList textList = line.getChildNodes();
	
								 FAQCls.Question[n] = textList.item(0).getNodeValue();
								 Log.i("Question===", FAQCls.Question[n]);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}catch(Exception ex){
						ex.printStackTrace();
					}
					
					try{
						NodeList answerElement = fstElmnt.getElementsByTagName("Answer");
						Log.i("DATA LENGTH", String.valueOf(answerElement.getLength()));
						
						try {
							// Answers are counted and read independently of questions, so
							// Answer[n] lines up with Question[n] only when the feed lists them in
							// the same order and number.
							FAQCls.Answer = new String [answerElement.getLength()];
							Log.i("DATA LENGTH", String.valueOf(FAQCls.Answer.length));
							//Loop through the Answer elements
							for(int n = 0; n < answerElement.getLength(); n++){
								Log.i("n vakue", String.valueOf(n));
								 Element line = (Element) answerElement.item(n);
	
								 NodeList textList = line.getChildNodes();
	
								 FAQCls.Answer[n] = textList.item(0).getNodeValue();
								 Log.i("Answer===", FAQCls.Answer[n]);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}catch(Exception ex){
						ex.printStackTrace();
					}
					
					try{
						NodeList videoElement = fstElmnt.getElementsByTagName("VideoLink");
						Log.i("DATA LENGTH", String.valueOf(videoElement.getLength()));
						
						try {
							// Same sizing and early-stop behaviour as the Question and Answer
							// arrays.
							FAQCls.VideoLink = new String [videoElement.getLength()];
							Log.i("DATA LENGTH", String.valueOf(FAQCls.VideoLink.length));
							//Loop through the VideoLink elements
							for(int n = 0; n < videoElement.getLength(); n++){
								Log.i("n vakue", String.valueOf(n));
								 Element line = (Element) videoElement.item(n);
	
								 NodeList textList = line.getChildNodes();
	
								 FAQCls.VideoLink[n] = textList.item(0).getNodeValue();
								 Log.i("VideoLink===", FAQCls.VideoLink[n]);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}catch(Exception ex){
						ex.printStackTrace();
					}
						
			}
		} catch (Exception e) {
			// Only the message is printed; fields already assigned by earlier entries keep their
			// values.
			System.out.println("XML Pasing Excpetion = " + (e.getMessage()) );
		}
	}
  
}
