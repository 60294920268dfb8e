/*
 * Static holder for one string that Help.displayMessage copies into its text view.
 */
package com.apps.MobileVoterApp;

public class HelpCls {
	
	// Holds the help text shown on the help screen
	public static String helpText = "";
	
}
