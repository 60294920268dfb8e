/*
 * Plain holder of one voter's data made only of public String fields with no logic. Flags such as
 * supporter or YardSign, NumRows, and lat and lng are all kept as text. The class is visible only
 * inside this package.
 */
package com.apps.MobileVoterApp;

class Voter {
	public String VoterID;
	public String FirstName;
	public String MiddleName;
	public String LastName;
	public String PrecinctName;
	public String Gender;
	public String Party;
	public String Street;
	public String State;
	public String City;
	public String Zip;
	public String opponent;
	public String supporter;
	public String unknownsupport;
	public String contribute;
	public String AddNotes;
	public String YardSign;
	public String Phone;
	public String votebymail;
	public String NumRows;
	public String Primary;
	public String hasAnySignInPlace;
	public String District;
	public String County;
	public String lat;
	public String lng;
	public String householdtype;
}
