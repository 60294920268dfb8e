/*
 * Static fields that AboutUsXMLParser writes and About displays.
 */
package com.apps.MobileVoterApp;

public class AboutCls
{
	public static String AboutText;
	public static String Video;
	public static String Phone;
	public static String Email;
}
