/*
 * Builds an icon mapping from a theme XML document through SAX callbacks. startDocument creates a
 * fresh theme list, and the root element's version attribute is stored on it. Each item element's
 * package and activity attributes are captured at its start tag. At its end tag they are appended,
 * with the collected text, to the shared static lists in IconUtil. getThemeIconList is meaningful
 * only after parsing.
 */
package com.jalmelio.home.theme;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class aiJalmeLioThemeSAXHandler extends DefaultHandler{
	private aiJalmeLioThemeList themeList = null;
	/**
	 * Holds the item currently open; replaced at each item start tag and read at its end tag.
	 */
	aiJalmeLioThemeIconInfo iconInfo;
	String chData;
	
	public aiJalmeLioThemeList getThemeIconList() {
		return themeList;
	}
	@Override
	public void startDocument() throws SAXException {
		themeList = new aiJalmeLioThemeList();
	}
	@Override
	public void endDocument() throws SAXException {
		
	}
	@Override
	public void startElement(String namespaceURI, 
				String localName, String qName, Attributes atts)
				throws SAXException {
		if (localName.equals("item")) {
			iconInfo = new aiJalmeLioThemeIconInfo();
			iconInfo.setPackage(atts.getValue("package"));
			iconInfo.setActivity(atts.getValue("activity"));
		} else if (localName.equals("moxiulauncher")) {
			// A missing or non-numeric version attribute makes parseInt throw, which aborts the
			// parse.
			themeList.setVersion(Integer.parseInt(atts.getValue("version")));
		}else if(localName.equals("app_icon")){

		}
	}
	@Override
	public void endElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		if (localName.equals("item")) {
			IconUtil.packagenames.add(iconInfo.getPackage());
			IconUtil.activitynames.add(iconInfo.getActivity());
			// chData is overwritten on every characters call, so it holds only the last text chunk
			// seen before this end tag.
			IconUtil.appnames.add(chData);
		}else if(localName.equals("moxiulauncher")){
			
		}else if(localName.equals("app_icon")){
			
		}
	}
	@Override
	public void characters(char[] ch, int start, int length) {
		chData = new String(ch,start,length);
	}

}
