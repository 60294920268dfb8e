// Stand-in for the campaign's server at http://203.0.113.10/, which can't be had here. It serves
// every URL the app calls from stubs/server/campaign.xml and keeps changes in memory. Runs reach
// it through the JVM's proxy setting (http.proxyHost/http.proxyPort), so the app's URLs stay.
package campaignserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Map layer; draw, touch and tap do nothing.
 */
public class CampaignServer {
	/** Voters within this distance of the asked point are near it. */
	static final double RADIUS_METRES = 500;

	/**
	 * Root of the parsed data; reset replaces it, and the update paths edit its voters' attributes
	 * in place.
	 */
	public Element campaign;
	/** Remembered devices: UDID to user. */
	private final Map<String, Element> devices = new HashMap<String, Element>();
	/** Every path and query asked, in order; read by the tests while the server adds to it. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer http;

	public CampaignServer() throws Exception {
		reset();
		// Port 0 lets the operating system pick a free port, which port() reports; only the
		// loopback interface is bound.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The root context matches every path, so one handler sees all requests.
		http.createContext("/", this::handle);
		http.start();
	}

	/** Loads the data file again, forgetting every change. */
	public synchronized void reset() throws Exception {
		try (InputStream in = CampaignServer.class.getResourceAsStream("/campaign.xml")) {
			campaign = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		}
		devices.clear();
		// A device naming an unknown username maps to null, which rUDID.php treats like an unknown
		// device.
		for (Element device : children("device")) {
			devices.put(device.getAttribute("UDID"), user(device.getAttribute("username")));
		}
		// Cleared last, so after a reset the log holds only later calls.
		requests.clear();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public List<Element> children(String tag) {
		List<Element> list = new ArrayList<Element>();
		// getElementsByTagName finds matching descendants at any depth, in document order; copying
		// them to a list gives callers a fresh snapshot.
		NodeList nodes = campaign.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	public Element voter(String voterID) {
		for (Element voter : children("voter")) {
			// A missing attribute reads as "", and a null id never matches, so the result is null.
			if (voter.getAttribute("VoterID").equals(voterID)) {
				return voter;
			}
		}
		return null;
	}

	private Element user(String username) {
		for (Element user : children("user")) {
			if (user.getAttribute("username").equals(username)) {
				return user;
			}
		}
		return null;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		// The query is logged raw, still percent-encoded.
		requests.add(path + (query == null ? "" : "?" + query));
		Map<String, String> q = parse(query);
		byte[] body;
		String type = "text/xml";
		if (path.equals("/photos/candidate.png")) {
			try (InputStream in = CampaignServer.class.getResourceAsStream("/candidate.png")) {
				body = in.readAllBytes();
			}
			type = "image/png";
		} else if (path.endsWith("detail.php")) {
			// Matched by suffix, so any path ending in detail.php gets the page.
			body = detailPage(q).getBytes(StandardCharsets.UTF_8);
			type = "text/html";
		} else {
			// Unknown paths still get an empty feed element, never an error status.
			body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><feed>" + feed(path, q) + "</feed>")
					.getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Names stay encoded and values are decoded; a pair without '=' maps to "", and a repeated
	 * name keeps its last value. For example, "a=1&b&a=x+y" gives a="x y" and b="".
	 */
	private static Map<String, String> parse(String query) {
		Map<String, String> q = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				q.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private boolean ownCampaign(Map<String, String> q) {
		// A request without CampaignID compares against null and fails, so the feed comes back
		// empty.
		return campaign.getAttribute("CampaignID").equals(q.get("CampaignID"));
	}

	private String feed(String path, Map<String, String> q) {
		StringBuilder out = new StringBuilder();
		switch (path) {
		case "/rUDID.php":
			// An unknown UDID, or one mapped to null, yields an empty feed.
			if (devices.get(q.get("UDID")) != null) {
				out.append(login(devices.get(q.get("UDID"))));
			}
			break;
		case "/passcode.php": {
			Element user = user(q.get("username"));
			if (user != null && user.getAttribute("PassCode").equals(q.get("PassCode"))) {
				// Remembers the device so a later rUDID.php call logs it in without a passcode; a
				// wrong passcode changes nothing.
				devices.put(q.get("UDID"), user);
				out.append(login(user));
			}
			break;
		}
		case "/logout.php":
			devices.remove(q.get("UDID"));
			break;
		case "/aboutfeed.php":
			out.append(entry(children("about").get(0)));
			break;
		case "/help.php":
		case "/contact.php":
		case "/campaigninfo.php":
		case "/walklist.php":
			if (ownCampaign(q)) {
				out.append(campaignFeed(path));
			}
			break;
		case "/StreetNames.php":
		case "/Parties.php":
			if (ownCampaign(q)) {
				// The TreeSet sorts the values and drops repeats, so three voters on "Oak St" give
				// one entry.
				TreeSet<String> names = new TreeSet<String>();
				for (Element voter : children("voter")) {
					names.add(path.equals("/Parties.php") ? voter.getAttribute("Party") : streetName(voter));
				}
				String tag = path.equals("/Parties.php") ? "Party" : "StreetName";
				for (String name : names) {
					out.append("<entry><").append(tag).append('>').append(escape(name))
							.append("</").append(tag).append("></entry>");
				}
			}
			break;
		case "/clist.php":
		case "/gotv_list.php":
		case "/signs_list.php":
		case "/wlist.php":
			if (ownCampaign(q)) {
				// One entry per address, carrying that address's household totals.
				for (Element voter : addresses(path, q).values()) {
					out.append(voterEntry(voter, household(voter)));
				}
			}
			break;
		case "/multiplevoters.php":
		case "/gotv_multiplevoters.php":
		case "/signs_multiplevoters.php": {
			Element voter = voter(q.get("VoterID"));
			if (ownCampaign(q) && voter != null) {
				List<Element> household = household(voter);
				for (Element member : household) {
					out.append(voterEntry(member, household));
				}
			}
			break;
		}
		case "/updateVoter.php":
			// Arguments pair a query name with the attribute it sets, e.g. "notes" is stored as
			// AddNotes.
			out.append(update(q, "supporter", "supporter", "opponent", "opponent", "unknownsupport", "unknownsupport",
					"yardsign", "YardSign", "notes", "AddNotes", "contribution", "contribute", "votebymail", "votebymail"));
			break;
		case "/editVoter.php":
			out.append(update(q, "FirstName", "FirstName", "LastName", "LastName", "MiddleName", "MiddleName",
					"PartyAffiliationCode", "Party"));
			break;
		case "/gotv_updateVoter.php":
			out.append(update(q, "gotvContact", "gotvContact", "goVoted", "gotvVoted", "gotvRide", "gotvRide",
					"notes", "AddNotes"));
			break;
		case "/signs_updateVoter.php":
			out.append(update(q, "yardsign", "YardSign", "notes", "AddNotes"));
			break;
		default:
			break;
		}
		return out.toString();
	}

	private String login(Element user) {
		return "<entry>" + tag("CampaignID", campaign.getAttribute("CampaignID")) + tag("PassCode", user.getAttribute("PassCode"))
				+ tag("CampaignName", campaign.getAttribute("CampaignName")) + tag("isPublic", campaign.getAttribute("isPublic"))
				+ "</entry>";
	}

	private String campaignFeed(String path) {
		StringBuilder out = new StringBuilder();
		if (path.equals("/help.php")) {
			out.append(entry(children("help").get(0)));
		} else if (path.equals("/contact.php")) {
			for (Element contact : children("contact")) {
				// Because escape turns every '<' into "&lt;", the only "<entry>" is the opening
				// tag, so CampaignID lands first.
				out.append(entry(contact).replace("<entry>", "<entry>" + tag("CampaignID", campaign.getAttribute("CampaignID"))));
			}
		} else if (path.equals("/walklist.php")) {
			for (Element list : children("walklist")) {
				out.append(entry(list));
			}
		} else {
			StringBuilder faq = new StringBuilder();
			for (Element item : children("faq")) {
				faq.append(fields(item));
			}
			// Every faq's attributes become sibling tags inside the single candidate entry, so
			// repeated faq fields appear as repeated tags.
			out.append(entry(children("candidate").get(0)).replace("</entry>", faq + "</entry>"));
		}
		return out.toString();
	}

	/** The addresses asked for, each with its first voter asked for, in the data file's order. */
	private Map<String, Element> addresses(String path, Map<String, String> q) {
		// A filter parameter counts even when empty, and an empty one matches everything. So
		// Party=DEM&EvenOdd= selects DEM voters at any house number, while a request with no
		// filter parameters falls back to distance from lat/lng.
		boolean filtered = q.containsKey("Party") || q.containsKey("StreetName") || q.containsKey("EvenOdd")
				|| q.containsKey("Primary");
		Map<String, Element> addresses = new LinkedHashMap<String, Element>();
		for (Element voter : children("voter")) {
			boolean asked;
			if (path.equals("/wlist.php")) {
				asked = voter.getAttribute("WalkListID").equals(q.get("WalkListID"));
			} else if (filtered) {
				asked = matches(q.get("Party"), voter.getAttribute("Party"))
						&& matches(q.get("StreetName"), streetName(voter))
						&& matches(q.get("Primary"), voter.getAttribute("Primary"))
						&& matches(q.get("EvenOdd"), houseNumber(voter) % 2 == 0 ? "Even" : "Odd");
			} else {
				asked = near(voter, q.get("lat"), q.get("lng"));
			}
			if (path.equals("/signs_list.php")) {
				// Signs lists also drop voters whose YardSign is "0".
				asked = asked && !voter.getAttribute("YardSign").equals("0");
			}
			if (asked) {
				// putIfAbsent keeps the first matching voter at each address, in document order.
				addresses.putIfAbsent(address(voter), voter);
			}
		}
		return addresses;
	}

	private static boolean matches(String filter, String value) {
		return filter == null || filter.isEmpty() || filter.equalsIgnoreCase(value);
	}

	private static boolean near(Element voter, String lat, String lng) {
		try {
			double dLat = Math.toRadians(Double.parseDouble(voter.getAttribute("lat")) - Double.parseDouble(lat));
			double dLng = Math.toRadians(Double.parseDouble(voter.getAttribute("lng")) - Double.parseDouble(lng))
					* Math.cos(Math.toRadians(Double.parseDouble(lat)));
			// The longitude gap is scaled by the cosine of latitude and the result is treated as
			// flat distance. A pure latitude gap of 0.0045 degrees gives 0.0045 × π/180 × 6371000
			// ≈ 500.4 m, just outside.
			return 6371000 * Math.hypot(dLat, dLng) <= RADIUS_METRES;
		} catch (RuntimeException e) {
			// A missing or non-numeric coordinate throws while parsing, so that voter is left out.
			return false;
		}
	}

	private List<Element> household(Element voter) {
		List<Element> household = new ArrayList<Element>();
		for (Element other : children("voter")) {
			// Compared as exact strings, so the voter itself is included and "Oak St" differs from
			// "Oak st".
			if (address(other).equals(address(voter))) {
				household.add(other);
			}
		}
		return household;
	}

	private static String address(Element voter) {
		return voter.getAttribute("Street") + ", " + voter.getAttribute("City");
	}

	private static int houseNumber(Element voter) {
		return Integer.parseInt(voter.getAttribute("Street").split(" ", 2)[0]);
	}

	private static String streetName(Element voter) {
		return voter.getAttribute("Street").split(" ", 2)[1];
	}

	/** One voter's fields, with what all the voters at the address add. */
	private String voterEntry(Element voter, List<Element> household) {
		String type = "";
		boolean signInPlace = false;
		for (Element member : household) {
			String party = member.getAttribute("Party");
			// Alone at an address gives ""; members sharing one party give that party, and any
			// disagreement gives "M", which stays. For example, DEM, DEM gives "DEM", and DEM,
			// REP, DEM gives "M".
			type = household.size() == 1 ? "" : type.isEmpty() || type.equals(party) ? party : "M";
			// YardSign "2" on any member sets the flag.
			signInPlace |= member.getAttribute("YardSign").equals("2");
		}
		return entry(voter).replace("</entry>", tag("AdditionalNotes", voter.getAttribute("AddNotes"))
				+ tag("NumRows", String.valueOf(household.size())) + tag("householdtype", type)
				+ tag("hasAnySignInPlace", signInPlace ? "1" : "0") + "</entry>");
	}

	/** Stores each sent parameter (name, then the voter's field) and answers the result. */
	private String update(Map<String, String> q, String... names) {
		Element voter = voter(q.get("VoterID"));
		if (!ownCampaign(q) || voter == null) {
			return "";
		}
		// Only parameters that are present are written, and an empty value stores ""; the result
		// is "true" even when nothing changed.
		for (int i = 0; i < names.length; i += 2) {
			if (q.containsKey(names[i])) {
				voter.setAttribute(names[i + 1], q.get(names[i]));
			}
		}
		return "<entry><result>true</result></entry>";
	}

	private String detailPage(Map<String, String> q) {
		Element voter = voter(q.get("VoterID"));
		StringBuilder page = new StringBuilder("<html><body>");
		// An unknown voter or campaign still gets an empty page with status 200.
		if (ownCampaign(q) && voter != null) {
			page.append("<h1>").append(escape(address(voter))).append("</h1>");
			for (Element member : household(voter)) {
				page.append("<p>").append(escape(member.getAttribute("FirstName") + " " + member.getAttribute("LastName")
						+ " (" + member.getAttribute("Party") + ")")).append("</p>");
			}
		}
		return page.append("</body></html>").toString();
	}

	private static String entry(Element item) {
		return "<entry>" + fields(item) + "</entry>";
	}

	private static String fields(Element item) {
		StringBuilder out = new StringBuilder();
		NamedNodeMap attributes = item.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			// Each attribute becomes a child tag of the same name; values are escaped but names
			// are not.
			out.append(tag(attribute.getNodeName(), attribute.getNodeValue()));
		}
		return out.toString();
	}

	private static String tag(String name, String value) {
		return "<" + name + ">" + escape(value) + "</" + name + ">";
	}

	private static String escape(String value) {
		// '&' is replaced first, so the '&' in "&lt;" is not escaped again: "A&B<" becomes
		// "A&amp;B&lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
