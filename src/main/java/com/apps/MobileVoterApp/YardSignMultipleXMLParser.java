/*
 * Downloads an XML feed from the URL held by a Feed, parses it with DOM, and turns each "entry"
 * element into a Voter whose fields are copied from same-named child tags. Each Voter's values are
 * then handed in a fixed positional order to listarrayadapter.addMultiYardVoter. Parsing runs once
 * per getRecords call and reads the whole document into memory before walking the entries. The
 * only shared state is the current Feed, which each call replaces. Any failure outside the
 * per-field handlers is printed and ends that call.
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

public class YardSignMultipleXMLParser {
    Boolean currentElement = false;
    String currentValue = null;

    /**
     * Holds the Feed of the most recent getRecords call; it is overwritten at the start of each
     * call, so it only reflects the last feed requested.
     */
    private Feed currentFeed = new  Feed();

    /**
     * Fetches and parses the feed synchronously, then reports one voter per "entry" element in
     * document order. Nothing is returned; results leave only through addMultiYardVoter. An entry
     * whose tags are all missing still produces a voter, with every field set to "".
     */
    public void getRecords(Feed feed) {
        try {
            currentFeed = feed;
            // A malformed URL string throws here and goes straight to the outer catch, so no
            // voters are added for that call.
            URL url = new URL(currentFeed.url.toString());
            Log.i("URL===",currentFeed.url.toString());
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Keep the remote feed from pulling in external entities
            try {
                // setFeature can throw for a parser that lacks one of these features; the inner
                // catch swallows that so parsing still proceeds with whatever settings were
                // accepted.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            // With expansion off, entity references stay as separate nodes in the tree instead of
            // being replaced by their text.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            db.setEntityResolver(XMLTag.NO_EXTERNAL);
            // Opens a network stream and reads the whole response into a DOM tree before any entry
            // is processed.
            Document doc = db.parse(new InputSource(url.openStream()));
            // Normalizing merges adjacent text nodes, so the single first child read for each
            // field below holds the element's whole text rather than just a fragment of it.
            doc.getDocumentElement().normalize();
            // getElementsByTagName searches every descendant, so "entry" elements at any depth are
            // matched, in document order.
            NodeList nodeList = doc.getElementsByTagName("entry");

            Voter voter;
            // Iterate through the nodes and extract the data; missing tags become "".
            for (int i = 0; i < nodeList.getLength(); i++) {
                // A fresh Voter per entry keeps values from one entry from leaking into the next
                // when a field falls back to "".
                voter = new Voter();
                Node node = nodeList.item(i);
                // Nodes returned by getElementsByTagName are always elements, so this cast holds.
                Element fstElmnt = (Element) node;
                try {
                    NodeList objectList = fstElmnt.getElementsByTagName("NumRows");
                    // If the tag is absent, item(0) is null and getChildNodes throws a
                    // NullPointerException; the catch turns that into "". An empty tag such as
                    // <NumRows/> has no children, so item(0) is null, getNodeValue throws, and the
                    // result is also "".
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    // Only the first child is read, and only from the first matching tag. For
                    // <City>Springfield</City> this gives "Springfield". If the first child is an
                    // element instead of text, getNodeValue returns null rather than throwing, so
                    // the field becomes null, not "".
                    voter.NumRows = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.NumRows = "";
                }
                //get VoterID
                try {
                    // Same lookup as the other fields, written out with a named element variable;
                    // the fallback to "" works the same way.
                    NodeList VoterIDLst = fstElmnt.getElementsByTagName("VoterID");
                    Element VoterIDElement = (Element) VoterIDLst.item(0);
                    VoterIDLst = VoterIDElement.getChildNodes();
                    voter.VoterID = VoterIDLst.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.VoterID = "";
                }
                // This objectList is separate from the one declared inside the NumRows try block,
                // whose scope ended with that block, and it is reused by every field lookup below.
                NodeList objectList;
                try {
                    objectList = fstElmnt.getElementsByTagName("FirstName");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.FirstName = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.FirstName = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("MiddleName");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.MiddleName = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.MiddleName = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("LastName");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.LastName = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.LastName = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("Street");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.Street = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.Street = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("City");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.City = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.City = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("State");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.State = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.State = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("Zip");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.Zip = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.Zip = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("Phone");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.Phone = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.Phone = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("Gender");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.Gender = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.Gender = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("County");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.County = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.County = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("District");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.District = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.District = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("PrecinctName");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.PrecinctName = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.PrecinctName = "";
                }
                try {
                    // The tag names searched here are case-sensitive and must match the feed
                    // exactly, for example "contribute" in lower case but "YardSign" in mixed
                    // case.
                    objectList = fstElmnt.getElementsByTagName("contribute");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.contribute = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.contribute = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("YardSign");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.YardSign = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.YardSign = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("supporter");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.supporter = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.supporter = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("votebymail");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.votebymail = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.votebymail = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("unknownsupport");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.unknownsupport = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.unknownsupport = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("opponent");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.opponent = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.opponent = "";
                }
                try {
                    // Coordinates are kept as the raw text from the feed and are not parsed into
                    // numbers, so a missing lat or lng reaches the adapter as "".
                    objectList = fstElmnt.getElementsByTagName("lat");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.lat = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.lat = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("lng");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.lng = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.lng = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("Party");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.Party = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.Party = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("AddNotes");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.AddNotes = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.AddNotes = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("Primary");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.Primary = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.Primary = "";
                }
                try {
                    objectList = fstElmnt.getElementsByTagName("householdtype");
                    objectList = ((Element) objectList.item(0)).getChildNodes();
                    voter.householdtype = objectList.item(0).getNodeValue();
                } catch (Exception e) {
                    voter.householdtype = "";
                }
                // Arguments are positional, so their order must match the parameter order of
                // addMultiYardVoter; swapping two String fields would compile without error but
                // store values in the wrong slots. Each entry is added as soon as it is parsed, so
                // if a later entry aborts the loop, the voters already added remain.
                listarrayadapter.addMultiYardVoter(voter.VoterID,
                        voter.FirstName, voter.MiddleName,
                        voter.LastName, voter.Street,
                        voter.City, voter.State, voter.Zip,
                        voter.Phone, voter.Gender, voter.County,
                        voter.District, voter.PrecinctName,
                        voter.contribute, voter.YardSign,
                        voter.supporter, voter.votebymail,
                        voter.unknownsupport, voter.opponent,
                        voter.lat, voter.lng, voter.Party,
                        voter.AddNotes, voter.householdtype);
            }


        } catch (Exception e) {
            // Network, parse, and configuration errors all end here. The message is printed and
            // the method returns normally, so a caller cannot tell a failed fetch from a feed with
            // no entries.
            System.out.println("XML Pasing Excpetion = " + e.getMessage());
        }
    }

}
