/*
 * A fresh instance is built per request and handed to a parser.
 */
package com.apps.MobileVoterApp;

import java.net.URL;

/**
 * Stores the {@link URL} of a feed to be parsed.
 */
class Feed {
	public URL url;
}
