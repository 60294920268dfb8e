/*
 * Mutable holder of one campaign contact: an id plus name, title, phone and email, all strings
 * with no checks, so any of them may be null. TableRowAdapterC shows the first three and hands the
 * whole object to the phone and email buttons.
 */
package com.apps.MobileVoterApp;

public class TableRowC {

	private String CampaignID;
	private String contactname;
	private String contacttitle;
	private String contactphone;
	private String contactemail;

	public TableRowC(String CampaignID, String contactname,
			String contacttitle, String contactphone, String contactemail) {

		this.CampaignID = CampaignID;
		this.contactname = contactname;
		this.contacttitle = contacttitle;
		this.contactphone = contactphone;
		this.contactemail = contactemail;
	}

	/**
	 * setId and getId read and write the CampaignID field.
	 */
	public void setId(String str) {
		this.CampaignID = str;
	}

	public String getId() {
		return CampaignID;
	}

	public void setContactName(String str) {
		this.contactname = str;
	}

	public String getContactName() {
		return contactname;
	}

	public void setContacttitle(String str) {
		this.contacttitle = str;
	}

	public String getContacttitle() {
		return contacttitle;
	}

	public void setContactphone(String str) {
		this.contactphone = str;
	}

	public String getContactphone() {
		return contactphone;
	}

	public void setContactemail(String str) {
		this.contactemail = str;
	}

	public String getContactemail() {
		return contactemail;
	}
}
