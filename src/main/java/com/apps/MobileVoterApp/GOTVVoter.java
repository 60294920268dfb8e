/*
 * Plain mutable holder for one voter's details. Every field is a String, including the coordinates
 * in lng and lat and the flag-like fields; it has no behaviour of its own.
 */
package com.apps.MobileVoterApp;

class GOTVVoter {
	public String FirstName;
	public String LastName;
	public String MiddleName;
	public String Street;
	public String City;
	public String State;
	public String Party;
	public String Gender;
	public String Zip;
	public String VoterID;
	public String Phone;
	public String lng;
	public String lat;
	public String AdditionalNotes;
	public String PrecinctName;
	public String District;
	public String County;
	public String YardSign;
	public String contribute;
	public String supporter;
	public String opponent;
	public String unknownsupport;
	public String votebymail;
	public String householdtype;
	public String gotvContact;
	public String gotvVoted;
	public String gotvRide;
}
