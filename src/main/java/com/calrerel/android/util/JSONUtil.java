/*
 * Turns server JSON into model objects with one shared Jackson ObjectMapper. A bookcase response
 * is stored in the given session, while a single deal or a tagged-apps deal list is returned to
 * the caller. santizeDeal rewrites primary media thumbnails to a low-resolution URL. Every
 * extractor catches all exceptions, logs them and reports failure through its return value (false
 * or null) instead of throwing, so callers must check the result.
 */
package com.calrerel.android.util;

import android.util.Log;

import com.calrerel.android.Top10Session;
import com.calrerel.android.models.Deal;
import com.calrerel.android.models.IDAppsResponse;
import com.calrerel.android.models.IDBookcase;
import com.calrerel.android.models.IDBookcaseResponse;
import com.calrerel.android.models.IDDealResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

// this handles bookcase, deal and tagged deal list data

public class JSONUtil extends com.calrerel.common.util.JSONUtil {
    
  /**
   * Created and configured once in the static initializer, before any extractor can run, and
   * reused for every parse.
   */
  private static final ObjectMapper mapper = new ObjectMapper();
  static {
      // Extra fields in the server JSON are ignored instead of failing the whole parse.
      mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
  }
  
  private static final String LOW_RES = ".low.png";
  
  /********************************************************
   * 
   * Bookcase response
   * 
   ********************************************************/
  static public boolean extractBookcases(final String json, final Top10Session session) {
    boolean success = false;
    
    // parse the bookcase response and store it in the session
    try {
      // If parsing throws, the session is never touched and false is returned.
      IDBookcaseResponse temp_response = mapper.readValue(json, IDBookcaseResponse.class);
      session.setBookcaseResponse(temp_response);
      
      success = true;
    } catch (Exception e) {
      Log.e(TAG, "Error extracting bookcase", e);
    }
    
    return success;
  }
  
  /********************************************************
   * 
   * Response validation helper
   * 
   ********************************************************/
  static public  boolean isValidResponse(final String response) {
    boolean valid = false;
    
    try {
      // A plain substring test that depends on exact spacing: {"success": true} passes, but
      // {"success":true} without the space gives false. Null also gives false.
      if (response != null) valid = response.contains("\"success\": true");
    } catch (Exception e) {
      Log.e(TAG, "Error testing JSON response validity", e);
    }
    
    return valid;
  }
  
  /********************************************************
   * 
   * Deal response
   * 
   ********************************************************/
  static public Deal extractDeal(final String deal_json, final Top10Session session) {
    IDDealResponse deal_response = null;
    Deal temp_full_deal = null;
    
    try {
      deal_response = mapper.readValue(deal_json, IDDealResponse.class);
      // An unsuccessful response yields null, the same as a parse failure.
      if (deal_response.isSuccess()) {
        temp_full_deal = deal_response.getDeal();
        temp_full_deal.setComplete(true);
      }
    }
    catch (Exception e) {
      Log.e(TAG, "Error extracting deal", e);
    }
    return temp_full_deal;
  }
  
  /**
   * Changes the deal and its media maps in place and returns the same object. Null in gives null
   * out, and the media list must not be null.
   */
  public static Deal santizeDeal(Deal deal) {
    if(deal!=null) {
      List<Map<?,?>> media = deal.getMedia();
      List<Map<?,?>> new_media  = new ArrayList<Map<?,?>>();
      
      for(Map<?,?> m:media) {
        try {
          // is_primary may be a Boolean or a string, and its text is lower-cased so "TRUE" also
          // counts. A missing is_primary or thumbnail throws NullPointerException, which the catch
          // below turns into keeping the item unchanged.
          Boolean primary = Boolean.valueOf(m.get("is_primary").toString().toLowerCase());
          if(primary==true) {
            Map<String,String> thumbnail = (Map<String,String>)m.get("thumbnail");
            if(thumbnail.size() > 0) {
              String source_url = thumbnail.get("source_url");
              if(source_url!=null && source_url.length() > 0) {
                // Example: source_url "img/a" becomes "img/a.low.png". An empty or missing URL is
                // left as is.
                source_url = source_url + LOW_RES;
                thumbnail.put("source_url", source_url);
              }
              
            }
            ((Map)m).put("thumbnail", thumbnail);
          }
          
          new_media.add(m);
        }catch (NullPointerException e) {
          new_media.add(m);
        }
      }
      
      // The rebuilt list keeps every item in the original order; only primary thumbnails differ.
      deal.setMedia(new_media);
    }
    
    return deal;
  }

  /********************************************************
   * 
   * Tagged apps response
   * 
   ********************************************************/
  static public List<Deal> extractTagDealList(final String deal_json, final Top10Session session) {

    IDAppsResponse apps_response = null;
    
    List<Deal> deals = null;

    try {
      apps_response = mapper.readValue(deal_json, IDAppsResponse.class);
     // Null is returned both for parse errors and for responses whose success flag is false.
     if (apps_response.isSuccess()) {
        IDBookcase temp_bookcase = apps_response.getApps();
          deals = temp_bookcase.getAllDeals();
     }
         
    }
    catch (Exception e) {
      Log.e(TAG, "Error extracting tagged deals", e);
    }

    return deals;
      
  }
}
