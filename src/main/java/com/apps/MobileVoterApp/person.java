package com.apps.MobileVoterApp;

//---class that holds the contact details of a campaign---
class person {
	
	/**
	 * Field names match the keys addItem stores for each contact row.
	 */
	public String CampaignID;
	public String contactname;
	public String contacttitle;
	public String contactphone;
	public String contactemail;
	
	
}
