/*
 * Static session state shared by the activities, including the campaign id they send as
 * CampaignID.
 */
package com.apps.MobileVoterApp;

public class Client {
    
	/**
	 * Starts at -1 and is sent unchanged if never set.
	 */
	public static int ClientID = -1;
	public static String  passcode = "";
	public static boolean  added = false; 
	public static String CampaignName = "";
	public static String isPublic = "0";
	public static String WalkListID = "0";
	public static String fromWalkList = "n";
	public static String VoterID = "";
	public static String VoterFirstName = "";
	public static String VoterLastName = "";
	public static String VoterMiddleName = "";
	public static String VoterParty = "";
	
	public static String urlName = "";
	
}
