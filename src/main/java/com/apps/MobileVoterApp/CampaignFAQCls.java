/*
 * Static candidate details shared across classes; Campaign reads the name, party, office, phone,
 * photo address and biography.
 */
package com.apps.MobileVoterApp;

class CampaignFAQCls 
{
	public static String CampaignName;
	public static String CandidateFirstName;
	public static String CandidateLastName;
	public static String CandidateMiddleInitial;
	public static String CandidatePhone;
	public static String CandidatePhoto;
	public static String CandidateParty;
	public static String CandidateTitle;
	public static String runningFor;
	public static String CandidateBio;
}
