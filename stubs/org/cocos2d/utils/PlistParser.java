// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads an XML property list from the app's assets: dict becomes HashMap, array ArrayList, string
 * (and date, data) String, integer Integer, real Float, true/false Boolean. Returns the root
 * dictionary, or null if the asset cannot be read.
 */
public class PlistParser {
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> parse(String path) {
		try (InputStream in = CCDirector.theApp.getAssets().open(path)) {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, null);
			while (p.next() != XmlPullParser.START_TAG || p.getName().equals("plist")) {
				if (p.getEventType() == XmlPullParser.END_DOCUMENT) {
					return null;
				}
			}
			Object root = value(p);
			return root instanceof HashMap ? (HashMap<String, Object>) root : null;
		} catch (IOException | XmlPullParserException e) {
			return null;
		}
	}

	/** The value whose start tag the parser is on; leaves it on the matching end tag. */
	private static Object value(XmlPullParser p) throws IOException, XmlPullParserException {
		String tag = p.getName();
		switch (tag) {
		case "dict": {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String key = null;
			while (nextTag(p) == XmlPullParser.START_TAG) {
				if (p.getName().equals("key")) {
					key = p.nextText();
				} else {
					map.put(key, value(p));
				}
			}
			return map;
		}
		case "array": {
			ArrayList<Object> list = new ArrayList<Object>();
			while (nextTag(p) == XmlPullParser.START_TAG) {
				list.add(value(p));
			}
			return list;
		}
		case "true":
		case "false":
			nextTag(p);
			return tag.equals("true");
		case "integer":
			return Integer.valueOf(p.nextText().trim());
		case "real":
			return Float.valueOf(p.nextText().trim());
		default:
			return p.nextText();
		}
	}

	/** Skips text to the next start or end tag. */
	private static int nextTag(XmlPullParser p) throws IOException, XmlPullParserException {
		int e;
		do {
			e = p.next();
		} while (e != XmlPullParser.START_TAG && e != XmlPullParser.END_TAG);
		return e;
	}
}
