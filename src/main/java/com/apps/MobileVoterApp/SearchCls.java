/*
 * Static state shared across screens. SubmitVoterUpdateXMLParser writes submitResult here for
 * later reading.
 */
package com.apps.MobileVoterApp;

public class SearchCls {

	  public static String Street;
	  public static String Primary;
	  public static String Party;
	  public static String EvenOdd;
	  public static boolean submitResult;


	  public static double myGlat;
	  public static double myGlong;

	  
	  
	  
	  public SearchCls() {  
	      super();
	  }
}
