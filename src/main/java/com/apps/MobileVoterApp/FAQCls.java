/*
 * Static FAQ question, answer and video link arrays, null until assigned.
 */
package com.apps.MobileVoterApp;

class FAQCls {
	
	public static String[] Question;
	public static String[] Answer;
	public static String[] VideoLink;

}
