/*
 * Keeps process-wide, in-memory collections of string records: campaign contacts, walk lists, and
 * six voter groupings (single, multi, GOTV, multi GOTV, yard sign, multi yard sign). Each add
 * method packs its arguments into a fresh HashMap keyed by field name and appends it to the
 * matching static list. Every add method except addMultiVoter first checks that its leading key
 * argument is non-empty. Each getter hands back that same list object rather than a copy. All
 * state is static and this class never removes entries, so records pile up in call order and every
 * caller sees the same data; getPhoneNumber reads contacts back by position.
 */
package com.apps.MobileVoterApp;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class listarrayadapter {
	/**
	 * Shared scratch reference that each add method points at its newly built map before appending
	 * it. Because a new HashMap is created on every call, maps already in a list are not changed
	 * when this field is reassigned.
	 */
	private static HashMap<String, String> list;
	/**
	 * The lists are public, so code can append to them directly and skip the non-empty checks that
	 * the add methods apply.
	 */
	public static ArrayList<HashMap<String, String>> personList = new ArrayList<HashMap<String,String>>();
	public static ArrayList<HashMap<String, String>> walkList = new ArrayList<HashMap<String,String>>();
	public static ArrayList<HashMap<String, String>> voterList = new ArrayList<HashMap<String,String>>();
	public static ArrayList<HashMap<String, String>> multiVoterList = new ArrayList<HashMap<String,String>>();
	public static ArrayList<HashMap<String, String>> voterGOTVList = new ArrayList<HashMap<String,String>>();
	public static ArrayList<HashMap<String, String>> multivoterGOTVList = new ArrayList<HashMap<String,String>>();
	public static ArrayList<HashMap<String, String>> voterYardList = new ArrayList<HashMap<String,String>>();
	public static ArrayList<HashMap<String, String>> multivoterYardList = new ArrayList<HashMap<String,String>>();
	
	/**
	 * This class never assigns these arrays, so they stay null until they are set from outside.
	 */
	public static String streetNames[];
	public static String partyNames[];
	public static String primaryVoter[];
	public static String evenOdd[];
	
	
	
	
	/**
	 * Builds one contact record with five keys. Records whose CampaignID is empty are dropped
	 * silently, and a null CampaignID throws NullPointerException from length(). The other four
	 * values are stored as given, null included.
	 */
	public static void addItem(String CampaignID,String contactname,String contacttitle,String contactphone,String contactemail){
		

		
		if(CampaignID.length() > 0){
			list = new HashMap<String,String>();
	        list.put("CampaignID", CampaignID);
	        list.put("contactname", contactname);
	        list.put("contacttitle", contacttitle);
	        list.put("contactphone", contactphone);
	        list.put("contactemail", contactemail);
	       
	        personList.add(list);
		}
	}
	
	/**
	 * Returns the live list, so clearing or editing the result changes what later calls and
	 * getPhoneNumber see.
	 */
	public static ArrayList<HashMap<String, String>> getPersonList(){
		return personList;
	}
	
	//walklist
	
	public static void addWalkList(String WalkListID,String ListName){
		// Only an empty WalkListID skips the record; the ListName value is not checked.
		if(WalkListID.length() > 0){
			list = new HashMap<String,String>();
	        list.put("WalkListID", WalkListID);
	        list.put("ListName", ListName);
	 
	        walkList.add(list);
		}
	}
	
	/**
	 * Same live-list behaviour as getPersonList: the caller receives the shared list itself.
	 */
	public static ArrayList<HashMap<String, String>> getWalkList(){
		return walkList;
	}
	
//voter List
	
	public static void addVoter(String NumRows,String VoterID,String FirstName,String MiddleName,String LastName,String Street,String City,String State,String Zip,String Phone,String Gender,String County,String District,String PrecinctName,String contribute,String YardSign,String supporter,String votebymail,String unknownsupport,String opponent,String lat,String lng,String Party,String AddNotes,String Primary,String householdtype){
		// The record is gated on NumRows rather than VoterID, so a record with an empty VoterID is
		// still stored as long as NumRows is non-empty. The map holds all 26 arguments, with notes
		// under "AddNotes".
		if(NumRows.length() > 0){
			
			list = new HashMap<String,String>();
	        list.put("NumRows", NumRows);
	        list.put("VoterID", VoterID);
	        list.put("FirstName", FirstName);
	        list.put("MiddleName", MiddleName);
	        list.put("LastName", LastName);
	        list.put("Street", Street);
	        list.put("City", City);
	        list.put("State", State);
	        list.put("Zip", Zip);
	        list.put("Phone", Phone);
	        list.put("Gender", Gender);
	        list.put("County", County);
	        list.put("District", District);
	        list.put("PrecinctName", PrecinctName);
	        list.put("contribute", contribute);
	        list.put("YardSign", YardSign);
	        list.put("supporter", supporter);
	        list.put("votebymail", votebymail);
	        list.put("unknownsupport", unknownsupport);
	        list.put("opponent", opponent);
	        list.put("lat", lat);
	        list.put("lng", lng);
	        list.put("Party", Party);
	        list.put("AddNotes", AddNotes);
	        list.put("Primary", Primary);
	        list.put("householdtype", householdtype);
	        
	        voterList.add(list);
	        
		}
	}
	
	/**
	 * Returns the shared list, holding maps in the order addVoter appended them.
	 */
	public static ArrayList<HashMap<String, String>> getVoterList(){
		return voterList;
	}
	
	//Multi voter List
			
			public static void addMultiVoter(String NumRows,String VoterID,String FirstName,String MiddleName,String LastName,String Street,String City,String State,String Zip,String Phone,String Gender,String County,String District,String PrecinctName,String contribute,String YardSign,String supporter,String votebymail,String unknownsupport,String opponent,String lat,String lng,String Party,String AddNotes,String Primary,String householdtype){
					// Logs the YardSign value on every call before the record is built.
					Log.i("FRomListArray",YardSign);
					// Unlike the other add methods, this one has no non-empty check, so every call
					// appends a record, even when NumRows and VoterID are empty. The keys match
					// addVoter exactly, including "NumRows" and "Primary".
					list = new HashMap<String,String>();
			        list.put("NumRows", NumRows);
			        list.put("VoterID", VoterID);
			        list.put("FirstName", FirstName);
			        list.put("MiddleName", MiddleName);
			        list.put("LastName", LastName);
			        list.put("Street", Street);
			        list.put("City", City);
			        list.put("State", State);
			        list.put("Zip", Zip);
			        list.put("Phone", Phone);
			        list.put("Gender", Gender);
			        list.put("County", County);
			        list.put("District", District);
			        list.put("PrecinctName", PrecinctName);
			        list.put("contribute", contribute);
			        list.put("YardSign", YardSign);
			        list.put("supporter", supporter);
			        list.put("votebymail", votebymail);
			        list.put("unknownsupport", unknownsupport);
			        list.put("opponent", opponent);
			        list.put("lat", lat);
			        list.put("lng", lng);
			        list.put("Party", Party);
			        list.put("AddNotes", AddNotes);
			        list.put("Primary", Primary);
			        list.put("householdtype", householdtype);
			        
			        multiVoterList.add(list);
			        
			}
			
			/**
			 * Gives back the shared multi-voter list itself, not a copy.
			 */
			public static ArrayList<HashMap<String, String>> getMultiVoterList(){
				return multiVoterList;
			}
			
			
	
//gotv voter

	
	public static void addGOTVVoter(String VoterID,String FirstName,String MiddleName,String LastName,String Street,String City,String State,String Zip,String Phone,String Gender,String County,String District,String PrecinctName,String contribute,String YardSign,String supporter,String votebymail,String unknownsupport,String opponent,String lat,String lng,String Party,String AdditionalNotes,String gotvContact,String gotvVoted,String gotvRide,String householdtype){
		// GOTV records have no "NumRows" or "Primary" keys and are gated on VoterID instead.
		if(VoterID.length() > 0){
			list = new HashMap<String,String>();
	        
	        list.put("VoterID", VoterID);
	        list.put("FirstName", FirstName);
	        list.put("MiddleName", MiddleName);
	        list.put("LastName", LastName);
	        list.put("Street", Street);
	        list.put("City", City);
	        list.put("State", State);
	        list.put("Zip", Zip);
	        list.put("Phone", Phone);
	        list.put("Gender", Gender);
	        list.put("County", County);
	        list.put("District", District);
	        list.put("PrecinctName", PrecinctName);
	        list.put("contribute", contribute);
	        list.put("YardSign", YardSign);
	        list.put("supporter", supporter);
	        list.put("votebymail", votebymail);
	        list.put("unknownsupport", unknownsupport);
	        list.put("opponent", opponent);
	        list.put("lat", lat);
	        list.put("lng", lng);
	        list.put("Party", Party);
	        // The notes key here is "AdditionalNotes", while addMultiGOTVVoter stores the same
	        // value under "AddNotes". Readers of the two lists must look up different keys.
	        list.put("AdditionalNotes", AdditionalNotes);
	        list.put("gotvContact", gotvContact);
	        list.put("gotvVoted", gotvVoted);
	        list.put("gotvRide", gotvRide);
	      
	        // Along with the three gotv fields, householdtype completes a 27-key map. That is one
	        // key more than addVoter's 26, because NumRows and Primary are dropped and three gotv
	        // keys are added.
	        list.put("householdtype", householdtype);
	      
	       
	        voterGOTVList.add(list);
		}
	}
	
	/**
	 * Returns the live GOTV list that addGOTVVoter fills.
	 */
	public static ArrayList<HashMap<String, String>> getGOTVVoterList(){
		return voterGOTVList;
	}
	
//multi gotv voter
	
	
	public static void addMultiGOTVVoter(String VoterID,String FirstName,String MiddleName,String LastName,String Street,String City,String State,String Zip,String Phone,String Gender,String County,String District,String PrecinctName,String contribute,String YardSign,String supporter,String votebymail,String unknownsupport,String opponent,String lat,String lng,String Party,String AdditionalNotes,String gotvContact,String gotvVoted,String gotvRide,String householdtype){
		// Same key set as addGOTVVoter, except for the notes key, and likewise skipped when
		// VoterID is empty.
		if(VoterID.length() > 0){
			list = new HashMap<String,String>();
	        
	        list.put("VoterID", VoterID);
	        list.put("FirstName", FirstName);
	        list.put("MiddleName", MiddleName);
	        list.put("LastName", LastName);
	        list.put("Street", Street);
	        list.put("City", City);
	        list.put("State", State);
	        list.put("Zip", Zip);
	        list.put("Phone", Phone);
	        list.put("Gender", Gender);
	        list.put("County", County);
	        list.put("District", District);
	        list.put("PrecinctName", PrecinctName);
	        list.put("contribute", contribute);
	        list.put("YardSign", YardSign);
	        list.put("supporter", supporter);
	        list.put("votebymail", votebymail);
	        list.put("unknownsupport", unknownsupport);
	        list.put("opponent", opponent);
	        list.put("lat", lat);
	        list.put("lng", lng);
	        list.put("Party", Party);
	        // Notes go under "AddNotes" here, matching addVoter rather than addGOTVVoter.
	        list.put("AddNotes", AdditionalNotes);
	        list.put("gotvContact", gotvContact);
	        list.put("gotvVoted", gotvVoted);
	        list.put("gotvRide", gotvRide);
	      
	        list.put("householdtype", householdtype);
	        
	        
	        multivoterGOTVList.add(list);
		}
	}
	
	/**
	 * Returns the live multi GOTV list itself.
	 */
	public static ArrayList<HashMap<String, String>> getmultiGOTVVoterList(){
		return multivoterGOTVList;
	}
	
//yard signs voter
	
	
		public static void addYardVoter(String VoterID,String FirstName,String MiddleName,String LastName,String Street,String City,String State,String Zip,String Phone,String Gender,String County,String District,String PrecinctName,String contribute,String YardSign,String supporter,String votebymail,String unknownsupport,String opponent,String lat,String lng,String Party,String AdditionalNotes,String householdtype,String hasAnySignInPlace){
			// Yard-sign records are gated on VoterID. They carry no gotv keys but add
			// hasAnySignInPlace after householdtype.
			if(VoterID.length() > 0){
				list = new HashMap<String,String>();
		        
		        list.put("VoterID", VoterID);
		        list.put("FirstName", FirstName);
		        list.put("MiddleName", MiddleName);
		        list.put("LastName", LastName);
		        list.put("Street", Street);
		        list.put("City", City);
		        list.put("State", State);
		        list.put("Zip", Zip);
		        list.put("Phone", Phone);
		        list.put("Gender", Gender);
		        list.put("County", County);
		        list.put("District", District);
		        list.put("PrecinctName", PrecinctName);
		        list.put("contribute", contribute);
		        list.put("YardSign", YardSign);
		        list.put("supporter", supporter);
		        list.put("votebymail", votebymail);
		        list.put("unknownsupport", unknownsupport);
		        list.put("opponent", opponent);
		        list.put("lat", lat);
		        list.put("lng", lng);
		        list.put("Party", Party);
		        // Notes use "AdditionalNotes", as in addGOTVVoter.
		        list.put("AdditionalNotes", AdditionalNotes);
		        
		        list.put("householdtype", householdtype);
		        // This key exists only in voterYardList records; maps built by addMultiYardVoter
		        // have no entry for it, so a get on them returns null.
		        list.put("hasAnySignInPlace", hasAnySignInPlace);
		       
		        voterYardList.add(list);
			}
		}
		
		/**
		 * Returns the shared yard-sign list as built by addYardVoter.
		 */
		public static ArrayList<HashMap<String, String>> getYardVoterList(){
			return voterYardList;
		}
		
//multi yard voter
		
		
		public static void addMultiYardVoter(String VoterID,String FirstName,String MiddleName,String LastName,String Street,String City,String State,String Zip,String Phone,String Gender,String County,String District,String PrecinctName,String contribute,String YardSign,String supporter,String votebymail,String unknownsupport,String opponent,String lat,String lng,String Party,String AdditionalNotes,String householdtype){
			// Same fields as addYardVoter minus hasAnySignInPlace, giving 24 keys, and also
			// skipped when VoterID is empty.
			if(VoterID.length() > 0){
				list = new HashMap<String,String>();
		        
		        list.put("VoterID", VoterID);
		        list.put("FirstName", FirstName);
		        list.put("MiddleName", MiddleName);
		        list.put("LastName", LastName);
		        list.put("Street", Street);
		        list.put("City", City);
		        list.put("State", State);
		        list.put("Zip", Zip);
		        list.put("Phone", Phone);
		        list.put("Gender", Gender);
		        list.put("County", County);
		        list.put("District", District);
		        list.put("PrecinctName", PrecinctName);
		        list.put("contribute", contribute);
		        list.put("YardSign", YardSign);
		        list.put("supporter", supporter);
		        list.put("votebymail", votebymail);
		        list.put("unknownsupport", unknownsupport);
		        list.put("opponent", opponent);
		        list.put("lat", lat);
		        list.put("lng", lng);
		        list.put("Party", Party);
		        // Notes land under "AddNotes", unlike addYardVoter's "AdditionalNotes".
		        list.put("AddNotes", AdditionalNotes);
		        
		        list.put("householdtype", householdtype);
		       
		        
		        
		        multivoterYardList.add(list);
			}
		}
		
		/**
		 * Returns the live multi yard list itself.
		 */
		public static ArrayList<HashMap<String, String>> getmultiYardVoterList(){
			return multivoterYardList;
		}
	

	
	/**
	 * Takes id as a zero-based position in personList, not a CampaignID. For example, after three
	 * addItem calls with non-empty IDs, id 2 returns the third contact's phone. An id outside 0 to
	 * size minus one throws IndexOutOfBoundsException. Contacts dropped by addItem's empty-ID
	 * check shift nothing, because they were never added.
	 */
	public static String getPhoneNumber(int id){
		return personList.get(id).get("contactphone");
	}

	
	
	
}
