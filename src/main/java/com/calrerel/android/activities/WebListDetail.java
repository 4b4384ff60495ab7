/*
 * Shows one chosen feed item full size in a WebView, then appends WebViews for the items that
 * follow it in the session's item list. Each item is turned into a small HTML page by type,
 * written to a cache file, and loaded from that file with JavaScript and plugins on. The first
 * view is filled in onCreate; the rest are added about 300 ms later, when a background thread
 * posts a message that the Handler handles on the UI thread. Every view is kept in webViews so
 * onPause can pause them all when the chosen item is a YouTube video.
 */
package com.calrerel.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.android.helpers.ImageLoaderHelper;
import com.calrerel.android.models.Item;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WebListDetail extends Activity {
    
    private static final String TAG = "WebListDetail";
    
    /**
     * Map resource names to layout and view ids; onCreate picks one of the two by device layout,
     * and every id it looks up goes through the picked map. The static block fills both with the
     * same entries.
     */
    private static final HashMap<String, Integer> phoneMap;
    
    private static final HashMap<String, Integer> originalMap;
    
    private HashMap<String, Integer> layoutMap;
    
    /**
     * Holds every WebView this activity fills, the chosen one first, so onPause can reach all of
     * them.
     */
    private ArrayList<WebView> webViews = new ArrayList<WebView>();
    
    static {
    	phoneMap = new HashMap<String, Integer>();
    	phoneMap.put("web_list_item", R.layout.web_list_item);
    	phoneMap.put("web_list_layout", R.id.web_list_layout);
        phoneMap.put("web_list_layout_top", R.id.web_list_layout_top);
        phoneMap.put("web_list_scroll", R.id.web_list_scroll);
        phoneMap.put("button_back_round", R.id.button_back_round);
        phoneMap.put("web_view_selected", R.id.web_view_selected);
        phoneMap.put("web_list_layout_bottom", R.id.web_list_layout_bottom);
    	
    	originalMap = new HashMap<String, Integer>();
    	originalMap.put("web_list_item", R.layout.web_list_item);
    	originalMap.put("web_list_layout", R.id.web_list_layout);
        originalMap.put("web_list_layout_top", R.id.web_list_layout_top);
        originalMap.put("web_list_scroll", R.id.web_list_scroll);
        originalMap.put("button_back_round", R.id.button_back_round);
        originalMap.put("web_view_selected", R.id.web_view_selected);
        originalMap.put("web_list_layout_bottom", R.id.web_list_layout_bottom);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);

        // A device layout of 0 selects phoneMap; any other value selects originalMap.
        layoutMap = (Top10Session.getDevice_layout() == 0 ? phoneMap : originalMap);
        
        setContentView(layoutMap.get("web_list_item"));

        WebView webViewSelected = (WebView) findViewById(layoutMap.get("web_view_selected"));
        // Index 0 names this item's cache file, such as video0.html; the Handler numbers the
        // following items from 2 up, so their files never overwrite this one.
        showItem(webViewSelected, Top10Session.getDetail_view_item(), 0);
        webViews.add(webViewSelected);
        
        // One listener is shared by the top bar and the round back button, so both close this
        // screen.
        View.OnClickListener backButtonListener = new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        };
        
        // Wire the event handler for the big Top Bar 
        LinearLayout layoutTop = (LinearLayout) findViewById(layoutMap.get("web_list_layout_top"));
        layoutTop.setOnClickListener(backButtonListener );
        
        // Wire the event handler for the smaller back button
        Button backButton = (Button) findViewById(layoutMap.get("button_back_round"));
        backButton.setOnClickListener(backButtonListener);
        
        // Load the remaining items after a short delay
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(300);
                    // The Handler is built while the activity is constructed on the main thread,
                    // so handleMessage runs there and may add views.
                    WebListHandler.sendEmptyMessage(0);
                    
                } catch (InterruptedException e) {}
            }              
        }).start();
    }
    
    @Override
    public void onPause() {
        super.onPause(); 
        
        // Only do this when we've got a youtube video at the top
        if (Top10Session.getDetail_view_item().getType() == "youtube") {
            // We need to call the little known onPause API to stop playing the videos
            for (Iterator<WebView> iterator = webViews.iterator(); iterator.hasNext();) {
				WebView webView = iterator.next();
				pauseYouTubeVideo(webView); 
            }
        }
    }
    
    /**
     * Creates a WebView with 20 px side margins, appends it to the list container and records it
     * in webViews; the show methods then replace these layout params with their own.
     */
    private WebView addWebView() {
    	if (Top10Session.getDevice_layout() == 0) {
    		
    	}
    	LinearLayout layout = (LinearLayout) findViewById(R.id.web_list_layout);
        WebView webView = new WebView(layout.getContext());
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        webViewParams.leftMargin = 20;
        webViewParams.rightMargin = 20;
        webView.setLayoutParams(webViewParams);
        layout.addView(webView);
        
        webViews.add(webView);
        
        return webView;
    }
    
    /**
     * Writes the page to a file in the image cache directory and points the WebView at it with a
     * file URL. A file with the same name is overwritten. On an I/O error the stack trace is
     * printed and the view stays empty.
     */
    private void loadContentsFromFile(WebView webView, String htmlContent, String fileName) {
        try {
            File file = new File(ImageLoaderHelper.getCacheDir(), fileName);

			OutputStream os = new FileOutputStream(file);
			os.write(htmlContent.getBytes());
			os.close();
			
        	WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setPluginsEnabled(true);
            
        	webView.loadUrl("file://" + file.getPath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * Picks the renderer by the item's type; a type not listed here leaves the WebView blank but
	 * still counted.
	 */
	private final void showItem(WebView webView, Item item, int i) {
        if (item.getType() == "youtube") {
            showYouTubeItem(webView, item, i);
        }else if (item.getType() == "twitter") {
            showTwitterItem(webView, item, i);
        }else if (item.getType() == "photobucket") {
            showPhotoBucketItem(webView, item, i);
        }else if (item.getType() == "googlenews") {
            showGoogleNewsItem(webView, item,  i);
        }
	}
	
	/**
	 * Calls WebView.onPause through reflection; any exception, such as the method being absent, is
	 * ignored and the video keeps playing.
	 */
	private void pauseYouTubeVideo(WebView webView) {
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);

        } catch (Exception e) {
        }		
	}
	
    private String parseVideoId(String vLink) {
        // Get the unique YouTube video id
        String youTubeVideoId = null;
        if (vLink.indexOf("?v=") > -1) {
            youTubeVideoId = vLink.substring(vLink.indexOf("?v=")+3);
        }else if (vLink.indexOf("/videos/") > -1) {
            youTubeVideoId = vLink.substring(vLink.indexOf("/videos/")+8);
        }else if (vLink.indexOf("/v/") > -1) {
            youTubeVideoId = vLink.substring(vLink.indexOf("/v/")+3);
        }else if (vLink.indexOf("/vi/") > -1) {
            youTubeVideoId = vLink.substring(vLink.indexOf("/vi/")+4);
        }else if (vLink.indexOf("/uploads/") > -1) {
            youTubeVideoId = vLink.substring(vLink.indexOf("/uploads/")+9);
        }

        // If we ended up getting more than the video ID, strip it up
        if (youTubeVideoId != null && youTubeVideoId.indexOf("&") > -1) {
            youTubeVideoId = youTubeVideoId.substring(0, youTubeVideoId.indexOf("&"));
        }else if (youTubeVideoId != null && youTubeVideoId.indexOf("?") > -1) {
            youTubeVideoId = youTubeVideoId.substring(0, youTubeVideoId.indexOf("?"));
        }else if (youTubeVideoId != null && youTubeVideoId.indexOf("/") > -1) {
            youTubeVideoId = youTubeVideoId.substring(0, youTubeVideoId.indexOf("/"));
        }

        return youTubeVideoId;
    }
	
    private void showYouTubeItem(WebView webView, Item item, int i) {
    	String fileName = "video" + i + ".html";
    	
    	// String.valueOf turns a null id into the text "null"; htmlEncode escapes quotes and angle
    	// brackets before the id goes into the src attribute.
    	String youTubeVideoId = TextUtils.htmlEncode(String.valueOf(parseVideoId(item.getLink())));
        // A fixed 400 by 250 px embedded player with no page margin.
        String html = "<html><body style=\"margin: 0px;\"><iframe class=\"youtube-player\" type=\"text/html\" width=\"400\" height=\"250\" src=\"http://www.youtube.com/embed/"+youTubeVideoId +"\" frameborder=\"0\"></iframe></body></html>";
        
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        webViewParams.setMargins(10, 0, 10, 0);
        webView.setLayoutParams(webViewParams);

        loadContentsFromFile(webView, html, fileName);
    }

    private void showTwitterItem(WebView webView, Item item, int i) {
        String fileName = "twitter" + i + ".html";
        
        String link = TextUtils.htmlEncode(String.valueOf(item.getLink()));
        String html = "<html><body style=\"margin: 0px; margin-left: 6px; background-color: #000000;\"><head><script language=\"javascript\" src=\"https://embedtweet.com/javascripts/embed_v2.js\"></script></head><a href='"+link+"'>"+link+"</a></body></html>";
        
        // Tweets use a fixed 550 by 330 px box, unlike videos and photos, which wrap their
        // content.
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(550, 330);
        webViewParams.setMargins(70, 45, 70, 0);
        webView.setLayoutParams(webViewParams);
        
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        
        loadContentsFromFile(webView, html, fileName);
    }

    private void showPhotoBucketItem(WebView webView, Item item, int i) {
        String fileName = "photobucket" + i + ".html";
        
        String link = TextUtils.htmlEncode(String.valueOf(item.getLink()));
        // The link is used directly as the image source, shown 400 px wide on black.
        String html = "<html><body style=\"margin: 0px; background-color: #000000;\"><img src=\""+link+"\" width=\"400\"/></body></html>";
        
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        webViewParams.setMargins(10, 0, 10, 0);
        webView.setLayoutParams(webViewParams);
        
        loadContentsFromFile(webView, html, fileName);
    }

    private void showGoogleNewsItem(WebView webView, Item item, int i) {
        String fileName = "googlenews" + i + ".html";
        
        String title = TextUtils.htmlEncode(String.valueOf(item.getTitle()));
        String link = TextUtils.htmlEncode(String.valueOf(item.getLink()));
        // The description is the feed's own HTML: the story's picture and text.
        String html = "<html><body style=\"margin: 0px; margin-left: 6px; background-color: #000000; color: #ffffff;\"><h3>"+title+"</h3>"+item.getDescription()+"<p><a href='"+link+"'>"+link+"</a></p></body></html>";
        
        // Same fixed box and margins as tweets.
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(550, 330);
        webViewParams.setMargins(70, 45, 70, 0);
        webView.setLayoutParams(webViewParams);
        
        loadContentsFromFile(webView, html, fileName);
    }

    /**
     * Adds views for the items after the chosen one, wrapping past the end of the list. It shows 2
     * more items for a YouTube pick, otherwise all other items.
     */
    private final Handler WebListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<Item> items = Top10Session.getDetail_view_items();
            
            if (items != null) {
            	
            	// The count includes the chosen item, so 3 means the video plus two more.
            	int list_item_count = (Top10Session.getDetail_view_item().getType() == "youtube") ? 3 : items.size();
            	
            	int items_to_list = list_item_count;
            	// Items before the chosen one are skipped, because items_to_list still equals the
            	// count. From the chosen one on, each item decrements it. With 5 items, the chosen
            	// one at position 3 and a non-video type: i=3 makes it 4, then positions 4, 0, 1
            	// and 2 are shown as it falls to 0. The bound of twice the list size lets the walk
            	// wrap once. If no link matches, the loop ends with nothing added.
            	for (int i = 0; items_to_list > 0 && i < (items.size()*2); i++) {
            		
            		// The selected item is already shown, only count it
            		if (items.get(i%items.size()).getLink().equals(Top10Session.getDetail_view_item().getLink()) ) {
            			items_to_list--;
            		}else {
            			// Only show items that follow the selected one
            			if (items_to_list < list_item_count) {
            				items_to_list--;
            				
                    		WebView webView = addWebView();
                    		// The index is 2 for the first added item and rises by one for each,
                    		// keeping cache file names distinct.
                    		showItem(webView, items.get(i%items.size()), list_item_count-items_to_list); 
            			}
            		}
            	}
            }
        }
    };
}
