/*
 * Parses XML feed responses (Atom-style entries with media groups, news RSS, a Twitter RSS channel
 * and media RSS) into lists of Item objects, each tagged with a type string and a layout resource.
 * Every extractor builds its parser from newDocumentBuilderFactory, parses the UTF-8 bytes of the
 * response, walks the matching entry or item elements and reads fields through getTextValue and
 * getElement. A failure outside any per-item handling makes the extractor return null rather than
 * a partial list, so callers must tell null apart from an empty list.
 */
package com.calrerel.android.util;

import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.android.models.Item;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLUtil {
  
  // parser factory that does not resolve external entities or DTDs
  private static DocumentBuilderFactory newDocumentBuilderFactory() {
    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
    // disableFeature swallows the exception for a feature the parser does not recognize, so the
    // factory is still returned with whatever subset could be turned off.
    disableFeature(dbFactory, "http://xml.org/sax/features/external-general-entities");
    disableFeature(dbFactory, "http://xml.org/sax/features/external-parameter-entities");
    disableFeature(dbFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
    return dbFactory;
  }
  
  private static void disableFeature(DocumentBuilderFactory dbFactory, String feature) {
    try {
      dbFactory.setFeature(feature, false);
    } catch (ParserConfigurationException e) {
      // feature not supported by this parser
    }
  }
  
  static public List<Item> extractYoutubeChannelData(String response, Top10Session session) {
    
    List<Item> items = new ArrayList<Item>();
    String item_title;
    String thumb_url;
    String description;
    String link;
    String type;
    
    try {
      // initialize xml
      DocumentBuilderFactory dbFactory = newDocumentBuilderFactory();
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
      
      // A null response throws here and is caught below, so the method returns null.
      Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(response.getBytes("utf-8"))));
    
      Element doc_element = doc.getDocumentElement();
      
      NodeList entry_list = doc_element.getElementsByTagName("entry");
      
      for (int i = 0; i < entry_list.getLength(); i++) {
        type = "youtube";
        
        try {
        
        // Any exception for this entry, such as a missing content element (its null text makes
        // trim throw) or a missing media:group, drops only this entry, and the rest of the feed is
        // still read.
        Element entry_item = (Element) entry_list.item(i);
        
        item_title = getTextValue(entry_item, "title");
        description = getTextValue(entry_item, "content");
        description = description.trim();
        
        // The factory is not namespace-aware by default, so prefixed tags such as media:group are
        // matched by their literal names.
        Element media_item = (Element) entry_item.getElementsByTagName("media:group").item(0);
        
        link = getElement(media_item, "media:content").getAttribute("url");
        
        // The autoplay parameters get the right separator: "v/abc" becomes
        // "v/abc?rel=0&autoplay=1", while "v/abc?x=1" becomes "v/abc?x=1&rel=0&autoplay=1".
        if (!link.contains("?")) {
          link+="?rel=0&autoplay=1";
        }
        else {
          link+="&rel=0&autoplay=1";
        }
        
        thumb_url = getElement(media_item, "media:thumbnail").getAttribute("url");
        
          Item item = new Item (item_title, thumb_url, description, R.layout.simple_item, type, link);
          items.add(item);

        }
        catch (Exception e) {
          
        }
      }
    
    } catch(Exception e) {
      e.printStackTrace();
      // Any parse or setup failure discards the entries collected so far.
      items = null;
    }
     
    return items;
  }
  
  static public List<Item> extractGoogleNewsData(String response, Top10Session session) {
    
    List<Item> items = new ArrayList<Item>();
    
    String item_title;
    String thumb_url;
    String description;
    String link;
    String type;
    
    try {
      // initialize xml
      DocumentBuilderFactory dbFactory = newDocumentBuilderFactory();
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
      
      Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(response.getBytes("utf-8"))));
    
      Element doc_element = doc.getDocumentElement();
      
      // Only items under the first channel element are read. With no channel this throws, and the
      // method returns null.
      Element entry_channel_element = (Element) doc_element.getElementsByTagName("channel").item(0);
      
      NodeList entry_list = entry_channel_element.getElementsByTagName("item");
      
      for (int i = 0; i < entry_list.getLength(); i++) {
        type = "googlenews";
        
        // There is no per-item catch here, so a single item without a description fails the whole
        // list.
        Element entry_item = (Element) entry_list.item(i);
        
        item_title = getTextValue(entry_item, "title");
        description = getTextValue(entry_item, "description");
        description = description.trim();
        
        thumb_url = "";
        
        // try to get the url
        
        try {
          // The thumbnail is cut out of the description HTML. For <img src="p/q.jpg" />, the text
          // after the first src=" is p/q.jpg" />, splitting at .jpg" leaves p/q, and .jpg is added
          // back. With no src=" the index 1 lookup throws and thumb_url stays empty.
          thumb_url = description.split("src=\"")[1];
          thumb_url = thumb_url.split(".jpg\"")[0];
          thumb_url += ".jpg";
        }
        catch (Exception e) {
          
        }
        
        link = getTextValue(entry_item, "link");
        
          Item item = new Item (item_title, thumb_url, description, R.layout.news_item, type, link);
          items.add(item);
      }
    
    } catch(Exception e) {
      e.printStackTrace();
      items = null;
    }
     
    return items;
  }

  static public List<Item> extractTwitterFeedData(String response, Top10Session session) {
    List<Item> items = new ArrayList<Item>();
    String item_title;
    String description;
    String link;
    String type;
    
    try {
      // initialize xml
      DocumentBuilderFactory dbFactory = newDocumentBuilderFactory();
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
      
      Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(response.getBytes("utf-8"))));
      
      Element doc_element = doc.getDocumentElement();
      
      // get channel info
      Element entry_channel_element = getElement(doc_element, "channel");
      item_title = getTextValue(entry_channel_element,"title");
      // The third space-separated word of the channel title becomes the title of every item, so "a
      // / name" gives "name". A title with fewer than three words, or a missing channel, throws
      // and the method returns null.
      item_title = item_title.split(" ")[2];
      
      // Items are collected from the whole document, not only from the channel element.
      NodeList entry_list = doc_element.getElementsByTagName("item");
      
      for (int i = 0; i < entry_list.getLength(); i++) {
        type = "twitter";
        
        Element entry_item = (Element) entry_list.item(i);
        
        description = getTextValue(entry_item, "description");
        description = description.trim();
        
        link = getTextValue(entry_item, "link");
        
        // Every item shares the same static thumbnail URL from Top10Session.
        Item item = new Item (item_title, Top10Session.getTwitter_feed_thumb_url(), description, R.layout.twitter_item, type, link);
        items.add(item);
      }
    
    } catch(Exception e) {
      e.printStackTrace();
      items = null;
    }
     
    return items;
  }
  
  static public List<Item> extractPhotoBucketData(String response, Top10Session session) {
    List<Item> items = new ArrayList<Item>();
    String item_title;
    String thumb_url;
    String description;
    String link;
    String type;
    
    try {
      // initialize xml
      DocumentBuilderFactory dbFactory = newDocumentBuilderFactory();
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
      
      Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(response.getBytes("utf-8"))));
      
      Element doc_element = doc.getDocumentElement();
      
      Element entry_channel_element = getElement(doc_element, "channel");
      
      NodeList entry_list = doc_element.getElementsByTagName("item");
      
      for (int i = 0; i < entry_list.getLength(); i++) {

        if (i <= 30) { // only the first 31 items are used
          description = "";
          type = "photobucket";
          
          Element entry_item = (Element) entry_list.item(i);
          
          item_title = getTextValue(entry_item, "title");
          
          // media:thumbnail is looked up inside media:content, not beside it. An item missing
          // either one throws, and the whole result becomes null.
          Element media_el = getElement(entry_item, "media:content");
          link = media_el.getAttribute("url");
          
          media_el = getElement(media_el, "media:thumbnail");
          thumb_url = media_el.getAttribute("url");
          
          Item item = new Item (item_title, thumb_url, description, R.layout.simple_item, type, link);
          items.add(item);
        }
      }
    
    } catch(Exception e) {
      e.printStackTrace();
      items = null;
    }
     
    return items;
  }
  
  /**
   * Returns null when no descendant has the tag, an empty string when the first match has no
   * children, and otherwise the value of its first child node only. The search covers all
   * descendants in document order, so a nested element with the same name can be the one read.
   */
  static public String getTextValue(Element ele, String tagName) {

    String textVal = null;
    NodeList nl = ele.getElementsByTagName(tagName);
    if (nl != null && nl.getLength() > 0) {
        Element el = (Element)nl.item(0);
        
        if (el == null) {
          textVal = "";
        }
        else if (el.getFirstChild() == null) {
          textVal = "";
        }
        else {
          textVal = el.getFirstChild().getNodeValue();
        }
        
    }
   
   return textVal;
  
  }
  
  /**
   * Returns the first descendant element with the tag in document order, or null when there is
   * none.
   */
  static public Element getElement(Element ele, String tagName) {
    
    Element el = null;
    NodeList nl = ele.getElementsByTagName(tagName);
    if (nl != null && nl.getLength() > 0) {
        el = (Element)nl.item(0);
    }
    
    return el;
  }
  

}
