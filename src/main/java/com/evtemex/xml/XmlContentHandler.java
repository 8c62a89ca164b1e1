/*
 * SAX handler that copies values into the shared InfoXml instance as the document is parsed.
 * startDocument must run first, because it fetches that instance and the other callbacks write to
 * it. A home element supplies result and desc attributes, and a pushmsg element supplies an id
 * attribute and text. An extdata element supplies text. Flags set in startElement and cleared in
 * endElement send character data to the right field.
 */
package com.evtemex.xml;

import com.evtemex.tools.YTLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * xml解析类
 * 
 */
public class XmlContentHandler extends DefaultHandler {

	public int result;
	public String deso;
	public int id;
	public String pushmsg;
	public String extdata;
	private String tagName = null;
	private InfoXml info;
	private boolean isPushMsg = false;
	private boolean isExtdata = false;

	@Override
	public void startDocument() throws SAXException {
		YTLog.i("System.out", "start");
		info = InfoXml.getInstatnce();

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			// Text may arrive in several calls; each chunk is appended.
			if (isPushMsg == true) {
				pushmsg += new String(ch, start, length);
				info.setPushmsg(pushmsg);
			} else if (isExtdata == true) {
				extdata += new String(ch, start, length);
				info.setExtdata(extdata);
			}
		}

	}

	/**
	 * Needs exactly three parts: "5:12:text" sets push id 5, page id 12 and page content "text",
	 * while any other count leaves them unchanged.
	 */
	public void Cut(String strings) {
		if (null != strings && !"".equals(strings)) {
			String str = strings;
			String[] string = str.split(":");

			if (string.length == 3) {

				info.setPushId(Integer.parseInt(string[0]));
				info.setPageId(Integer.parseInt(string[1]));
				info.setPageContent(string[2]);

			}
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equals("home")) {

			result = Integer.parseInt(atts.getValue("result"));
			deso = atts.getValue("desc");

			info.setResult(result);
			info.setDeso(deso);

		}
		tagName = localName;

		if (localName.equals("pushmsg")) {
			isPushMsg = true;
			// Reset to empty so each pushmsg element's text is built up from nothing rather than
			// added to the previous one.
			pushmsg = "";
			id = Integer.parseInt(atts.getValue("id"));

			info.setId(id);
		}

		if (localName.equals("extdata")) {
			isExtdata = true;
			extdata = "";

		}

	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("pushmsg")) {
			isPushMsg = false;
		}

		if (localName.equals("extdata")) {
			isExtdata = false;
		}

	}

}
