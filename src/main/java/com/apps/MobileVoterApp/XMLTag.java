/*
 * Shared by the feed parsers. entries opens a feed's URL and returns its entry elements, and text
 * reads one tag's value from such an element.
 */
package com.apps.MobileVoterApp;

import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads the entry elements of a feed and the text of their tags.
 */
class XMLTag {

	// Resolves every external DTD and entity to empty content, so a feed never loads one.
	static final EntityResolver NO_EXTERNAL = new EntityResolver() {
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	// Fetches the feed's URL and returns its entry elements; external entities are never loaded.
	static NodeList entries(Feed feed) throws Exception {
		// A null feed.url throws here; the calling parsers catch Exception, so the result is
		// simply no rows.
		URL url = new URL(feed.url.toString());
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		db.setEntityResolver(NO_EXTERNAL);
		Document doc = db.parse(new InputSource(url.openStream()));
		// Merges adjacent text nodes, so text() can take a tag's whole value from its first child.
		doc.getDocumentElement().normalize();
		return doc.getElementsByTagName("entry");
	}

	// The text of the entry's first element with this tag, or "" when it has none.
	static String text(Element entry, String tag) {
		try {
			// An empty element such as <Zip/> has no first child, so the NullPointerException
			// lands in the catch and gives "". A first child that is not text has a null value,
			// which the next line turns into "".
			String value = entry.getElementsByTagName(tag).item(0).getFirstChild().getNodeValue();
			return value == null ? "" : value;
		} catch (Exception e) {
			return "";
		}
	}
}
