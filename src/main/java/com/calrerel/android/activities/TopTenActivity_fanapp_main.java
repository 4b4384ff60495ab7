/*
 * Builds the fan-app home screen from four online feeds: YouTube, Twitter, Photobucket and Google
 * News. onCreate(Bundle) marks the app as FAN before running the parent setup, then reads the feed
 * keywords and hands them as a Member to onCreate(Member). That method copies them onto session,
 * chooses the phone or tablet layout, and starts one background task per feed if a network is up.
 * Each task's listener parses its response into a session list and signals a matching Handler,
 * which builds clickable tiles on the UI thread; a tap stores the item in session and opens
 * WebListDetail.
 */
package com.calrerel.android.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerel.android.R;
import com.calrerel.android.dialogs.InstallMoreApps;
import com.calrerel.android.dialogs.RateDialog;
import com.calrerel.android.dialogs.SeeMoreApps;
import com.calrerel.android.dialogs.TellFriends;
import com.calrerel.android.helpers.YouTubeHelper;
import com.calrerel.android.models.Item;
import com.calrerel.android.models.Member;
import com.calrerel.android.tasks.GoogleNewsTask;
import com.calrerel.android.tasks.PhotoBucketTask;
import com.calrerel.android.tasks.TwitterFeedTask;
import com.calrerel.android.tasks.YoutubeChannelTask;
import com.calrerel.android.util.XMLUtil;
import com.calrerel.common.AnalyticsLogger;
import com.calrerel.common.DeviceUtils;
import com.calrerel.common.helpers.MessageQueue;
import com.calrerel.common.helpers.ServerHelper;
import com.calrerel.common.listeners.BaseResponseListener;
import com.calrerel.common.model.AppContentResponse;
import com.calrerel.common.util.ContentUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TopTenActivity_fanapp_main extends TopTenActivityBase {

    public final String TAG = "TopTenFan";

    ArrayList<Shelf> shelves;
    ImageView profile_pic;

    /**
     * Pairs a label with the LinearLayout it names.
     */
    public class Shelf
    {
        String shelfLabel = "";
        LinearLayout layout;

        public Shelf(String shelfLabel, LinearLayout layout)
        {
            this.shelfLabel = shelfLabel;
            this.layout = layout;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ---------------------------------------
        // set the custom properties for this app type
        // ---------------------------------------
        myAppType = ContentUtil.AppType.FAN;

        // ---------------------------------------
        // properties are defined, continue with the onCreate in parent class
        // ---------------------------------------
        super.onCreate(savedInstanceState);

        // ---------------------------------------
        // get all the keywords
        // ---------------------------------------
        String tag_apps, youtube_keyword, twitter_keyword, photobucket_keyword, news_keyword;

        // The apps tag is copied onto session as the deals keyword here, separately from the
        // Member built below.
        tag_apps = session.getAppContent().getStringDataByKey( AppContentResponse.KEY_TAG_APPS );
        session.setTag_deals_keyword(tag_apps);

        // Unlike the other three feeds, the YouTube address comes from YouTubeHelper rather than
        // from the app content.
        youtube_keyword = YouTubeHelper.getSearchApiUrl();
        twitter_keyword = session.getAppContent().getStringDataByKey( AppContentResponse.KEY_FEED_TWITTER_URL );
        news_keyword = session.getAppContent().getStringDataByKey( AppContentResponse.KEY_FEED_NEWS_URL );
        photobucket_keyword = session.getAppContent().getStringDataByKey( AppContentResponse.KEY_FEED_PHOTOBUCKET_URL );

        // Member carries the app name and the four feed keywords into onCreate(Member), which
        // copies them back onto session.
        Member dataMember = new Member(session.getAppName(), youtube_keyword, twitter_keyword, photobucket_keyword, news_keyword);

        // This is the overload below, not a lifecycle callback; it does the layout, analytics and
        // feed loading.
        onCreate(dataMember);

    }

    public void onCreate(Member member) {

        // The feed values go onto session because the tasks started below, the header texts and
        // the click handlers all read them from session, not from member.
        session.setYoutube_url(member.getYoutube_keyword());
        session.setTwitter_channel_keyword(member.getTwitter_keyword());

        session.setTwitter_feed_thumb_url(member.getThumb_url());
        session.setPhotobucket_keyword(member.getPhotobucket_keyword());

        session.setGoogle_news_channel_keyword(member.getGooglenews_keyword());

        // One ServerHelper, bound to session, runs all four feed tasks started below.
        ServerHelper taskManager=new ServerHelper(session);

        TextView titleView;
        Button shareButton;

        // Device layout 0 selects the phone layout and any other value the tablet one. Every
        // handler repeats this same test to pick its view ids, so those ids must exist in
        // whichever layout is set here.
        if (session.getDevice_layout() == 0)
        {
            setContentView(R.layout.topten_fanapp_phone);
            titleView = (TextView) findViewById(R.id.title_fanapp_phone);
            shareButton = (Button) findViewById(R.id.button_share_fanapp_phone);
        }
        else
        {
            setContentView(R.layout.topten_fanapp);
            titleView = (TextView) findViewById(R.id.title_fanapp);
            shareButton = (Button) findViewById(R.id.button_share_fanapp);

            // Ads are set up only for the tablet layout; the phone branch never calls initAdWhirl.
            initAdWhirl( session.getAdwhirlKey() );
        }
        titleView.setText(session.getAppName());

        // Sharing logs the event with the package name first, then sends the email through
        // TellFriends.
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsLogger.logShare(session.getAppPackageName());
                TellFriends.sendEmail(activity);
            }

        });


        // Logged on every creation, before the network check, so it runs even when no feed is
        // loaded.
        AnalyticsLogger.logFeedback( session.getAppPackageName() );

        // Either Wi-Fi or mobile data is enough. With neither, no task starts, the feed sections
        // stay unfilled and only the alert appears. Each task gets an empty parameter map and its
        // own listener, and each listener writes its own session list and signals its own handler,
        // so the four may finish in any order.
        if(DeviceUtils.haveWifiConnection(activity) || DeviceUtils.haveMobileConnection(activity))
        {
            // opens a background task to get the youtube feed
            taskManager.execute(new YoutubeChannelTask(activity, new HashMap<String, String>(), new YoutubeChannelListListener(), session.getYoutube_url()));

            // opens a background task to get the twitter feed
            taskManager.execute(new TwitterFeedTask(activity, new HashMap<String, String>(), new TwitterFeedListener(), session.getTwitter_channel_keyword()));

            // opens a background task to get the photobucket feed
            taskManager.execute(new PhotoBucketTask(activity, new HashMap<String, String>(), new PhotoBucketListener(), session.getPhotobucket_keyword()));

            // opens a background task to get the google news feed
            taskManager.execute(new GoogleNewsTask(activity, new HashMap<String, String>(), new GoogleNewsListener(), session.getGoogle_news_channel_keyword()));
        }
        else
        {
            showNoNetworkAlertDialog();
        }

    }


    /**
     * Does nothing beyond the parent's check; onResume calls it before showing queued messages.
     */
    @Override
    protected void checkPackagesInstalled() {
        super.checkPackagesInstalled();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, before the queued dialogs
        // are shown.
        checkPackagesInstalled();

        // see if we have any additional messages to be displayed and display them
        onShowMessages();
    }

    // ------------------------------------------------------
    // show pending messages from the queue, at most five
    // ------------------------------------------------------
    public void onShowMessages()
    {
        // The loop stops after five pulls or at the first empty pull. With two messages queued,
        // the first two pulls show them and return true, the third returns false, and the loop
        // ends with count at 3.
        int count = 0;
        for(boolean rv = true; count < 5 && rv; count++)
        {
            rv = showPendingMessage();
        }
    }

    /**
     * Pulls a single message from MessageQueue and shows the dialog it names. It returns true
     * whenever a non-empty message was pulled, even one that matches none of the four names, so
     * such a message is consumed without any dialog. Null or empty returns false, which ends the
     * loop in onShowMessages.
     */
    public boolean showPendingMessage()
    {
        boolean rv = false;

        String msgToShow = MessageQueue.pullMessage(session);

        if(msgToShow != null && msgToShow.length() > 0)
        {
            // We have a message!
            if (msgToShow.equals("TellFriends"))
            {
                // The false flag passed here is also passed to RateDialog below.
                TellFriends.showDialog( this, false );
            }
            else if (msgToShow.equals("InstallMoreApps"))
            {
                InstallMoreApps.showDialog( this );
            }
            else if (msgToShow.equals("ShowRateMessage"))
            {
                RateDialog.showDialog(this, false);
            }
            else if (msgToShow.equals("SeeMoreApps"))
            {
                SeeMoreApps.showDialog( this );
            }
            // Set for any non-empty message, matched or not, so onShowMessages keeps pulling.
            rv = true;
        }

        return rv;
    }

    /**
     * Parses the raw response into the session's YouTube list on the background thread. It hands
     * off to Youtubehandler because views may only be changed on the UI thread.
     */
    private class YoutubeChannelListListener extends BaseResponseListener {
        @Override
        public void onComplete(String response) { //background thread

            // The handler reads the list from session later rather than receiving it in the
            // message, so this assignment must happen before sendEmptyMessage.
            session.setYoutube_channel_items(XMLUtil.extractYoutubeChannelData(response, session));

            if(session.getYoutube_channel_items()!=null)
            {
                Youtubehandler.sendEmptyMessage(0);
            }
            else
            {
                // A null parse result goes to XMLException with the raw response, and no tiles are
                // built. The other three listeners pass an empty string instead.
                XMLException(response);
            }

        }
    }

    private class TwitterFeedListener extends BaseResponseListener {
        @Override
        public void onComplete(String response) { //background thread

            // Same pattern as the YouTube listener: parse, store on session, then signal
            // Twitterhandler only when the list is not null.
            session.setTwitter_feed_items(XMLUtil.extractTwitterFeedData(response, session));

            if(session.getTwitter_feed_items()!= null)
            {
                Twitterhandler.sendEmptyMessage(0);
            }
            else
            {
                XMLException("");
            }

        }

    }

    private class PhotoBucketListener extends BaseResponseListener {

        @Override
        public void onComplete(String response) { //background thread

            // Parsed Photobucket items are stored before PhotoBuckethandler is signalled, because
            // the handler reads them back from session.
            session.setPhotobucket_channel_items(XMLUtil.extractPhotoBucketData(response, session));

            if(session.getPhotobucket_channel_items()!= null)
            {
                PhotoBuckethandler.sendEmptyMessage(0);
            }
            else
            {
                XMLException("");
            }

        }

    }

    private class GoogleNewsListener extends BaseResponseListener {

        @Override
        public void onComplete(String response) { //background thread

            // Parsed news items are stored on session before GoogleNewshandler runs, which reads
            // them from there.
            session.setGoogle_news_items(XMLUtil.extractGoogleNewsData(response, session));

            if(session.getGoogle_news_items()!= null)
            {
                GoogleNewshandler.sendEmptyMessage(0);
            }
            else
            {
                XMLException("");
            }
        }

    }

    /**
     * Created during activity construction with no explicit Looper, so its messages run on the
     * thread that built the activity. For each YouTube item it appends one 150 by 100 pixel image
     * tile to the section's layout; tiles are added, never cleared.
     */
    private final Handler Youtubehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {//UI thread

            TextView view = (TextView) findViewById(session.getDevice_layout() == 0 ? R.id.youtube_header_phone : R.id.youtube_header );

            // The header uses the title from YouTubeHelper, while the other three headers are
            // built from session keywords.
            String title = YouTubeHelper.getTitle();

            view.setText(title + " Youtube Channel");

            LinearLayout layout = (LinearLayout) findViewById(session.getDevice_layout() == 0 ? R.id.youtube_layout_phone : R.id.youtube_layout);

            // The loop variable is final so that each tile's click listener captures its own item.
            for (final Item o : session.getYoutube_channel_items()) {

                ImageView image = new ImageView(layout.getContext());

                String image_url = o.getThumb_url();

                // The tag holds the thumbnail URL of the tile passed to imageLoader. The image
                // loads through imageLoader, and the black background shows until it arrives.
                image.setTag(image_url);
                image.setBackgroundColor(getResources().getColor(R.color.black));

                imageLoader.DisplayImage(image_url, activity, image);

                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(150,100);

                p.leftMargin = 10;
                p.rightMargin = 10;
                image.setLayoutParams(p);
                // FIT_CENTER keeps the thumbnail's aspect ratio inside the 150 by 100 box; the
                // Photobucket tiles do not set this.
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() { //opens the item in the web detail view

                    @Override
                    public void onClick(View v) {

                        // The Intent carries no extras, so the clicked item and its whole list
                        // reach WebListDetail only through session. They must be set before
                        // startActivity.
                        session.setDetail_view_item(o);
                        session.setDetail_view_items(session.getYoutube_channel_items());

                        Intent i = new Intent(v.getContext(), WebListDetail.class);

                        startActivity(i);
                    }
                });
                layout.addView(image);
            }
        }

    };

    /**
     * Builds one vertical 150 by 120 pixel tile per tweet, with a title at size 11 and a
     * description at size 9. Both text views share one click listener.
     */
    private final Handler Twitterhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {//UI thread

            TextView view = (TextView) findViewById(session.getDevice_layout() == 0 ? R.id.twitter_header_phone : R.id.twitter_header );

            // The header shows the Twitter keyword stored on session, followed by " on Twitter".
            view.setText(session.getTwitter_channel_keyword() + " on Twitter");

            LinearLayout layout = (LinearLayout) findViewById(session.getDevice_layout() == 0 ? R.id.twitter_layout_phone : R.id.twitter_layout);

            for (final Item o : session.getTwitter_feed_items()) {

                LinearLayout item_layout = new LinearLayout(layout.getContext());

                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(150,120);

                p.leftMargin = 10;
                p.rightMargin = 10;

                item_layout.setLayoutParams(p);
                item_layout.setBackgroundResource(R.color.black);

                item_layout.setOrientation(LinearLayout.VERTICAL);

                // A single listener is made per tile and attached to both text views, so tapping
                // either opens the same item.
                View.OnClickListener onClickListener = new View.OnClickListener() { //opens the item in the web detail view

                    @Override
                    public void onClick(View v) {

                        session.setDetail_view_item(o);
                        // The full Twitter list is stored with the chosen item, and the Intent has
                        // no extras, so the detail screen reads both from session.
                        session.setDetail_view_items(session.getTwitter_feed_items());

                        Intent i = new Intent(v.getContext(), WebListDetail.class);

                        startActivity(i);
                    }
                };

                TextView title_layout = new TextView(item_layout.getContext());

                LinearLayout.LayoutParams p_title = new LinearLayout.LayoutParams(150,LinearLayout.LayoutParams.WRAP_CONTENT);
                title_layout.setLayoutParams(p_title);

                title_layout.setLayoutParams(p_title);
                title_layout.setText(o.getTitle());
                title_layout.setTextColor(Color.WHITE);
                title_layout.setTextSize(11f);
                // setWidth fixes the text view's width at 70 pixels, while its layout params ask
                // for 150.
                title_layout.setWidth(70);
                title_layout.setBackgroundResource(R.color.black);
                title_layout.setPadding(5,2,5,2);

                title_layout.setOnClickListener(onClickListener);

                item_layout.addView(title_layout);

                TextView description_layout = new TextView(item_layout.getContext());

                LinearLayout.LayoutParams p_description = new LinearLayout.LayoutParams(150,LinearLayout.LayoutParams.WRAP_CONTENT);
                description_layout.setLayoutParams(p_description);

                description_layout.setText(o.getDescription());
                description_layout.setTextColor(Color.WHITE);
                description_layout.setTextSize(9f);
                // The description width is 140 pixels, which is the 150-pixel tile less the
                // 5-pixel left and right padding.
                description_layout.setWidth(140);
                description_layout.setPadding(5,0,5,2);

                description_layout.setOnClickListener(onClickListener);

                item_layout.addView(description_layout);

                layout.addView(item_layout);
            }
        }

    };

    /**
     * Works like the YouTube handler: a 150 by 100 pixel image tile per item, loaded by URL, that
     * opens the item in WebListDetail when tapped. It uses the default scale type.
     */
    private final Handler PhotoBuckethandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {//UI thread

            TextView view = (TextView) findViewById(session.getDevice_layout() == 0 ? R.id.photobucket_header_phone : R.id.photobucket_header );

            // The header is the Photobucket keyword from session, followed by " on Photobucket".
            view.setText(session.getPhotobucket_keyword() + " on Photobucket");

            LinearLayout layout = (LinearLayout) findViewById(session.getDevice_layout() == 0 ? R.id.photobucket_layout_phone : R.id.photobucket_layout);

            for (final Item o : session.getPhotobucket_channel_items()) {

                ImageView image = new ImageView(layout.getContext());

                String image_url = o.getThumb_url();

                image.setTag(image_url);
                image.setBackgroundColor(getResources().getColor(R.color.black));

                imageLoader.DisplayImage(image_url, activity, image);

                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(150,100);

                p.leftMargin = 10;
                p.rightMargin = 10;
                image.setLayoutParams(p);

                image.setOnClickListener(new View.OnClickListener() { //opens the item in the web detail view

                    @Override
                    public void onClick(View v) {

                        session.setDetail_view_item(o);
                        // The Photobucket list is passed along with the item, so the detail screen
                        // can use the items from this feed.
                        session.setDetail_view_items(session.getPhotobucket_channel_items());

                        Intent i = new Intent(v.getContext(), WebListDetail.class);

                        startActivity(i);
                    }
                });

                layout.addView(image);
            }
        }

    };


    /**
     * Builds one 150 by 118 pixel tile per news item. Each tile shows only the title at size 10,
     * with no description.
     */
    private final Handler GoogleNewshandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {//UI thread

            TextView view = (TextView) findViewById(session.getDevice_layout() == 0 ? R.id.google_news_header_phone : R.id.google_news_header );

            // The header puts the news keyword after "Google News for ".
            view.setText("Google News for " + session.getGoogle_news_channel_keyword());

            LinearLayout layout = (LinearLayout) findViewById(session.getDevice_layout() == 0 ? R.id.google_news_layout_phone : R.id.google_news_layout);

            for (final Item o : session.getGoogle_news_items()) {

                LinearLayout item_layout = new LinearLayout(layout.getContext());

                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(150,118);

                p.leftMargin = 10;
                p.rightMargin = 10;

                item_layout.setLayoutParams(p);
                item_layout.setBackgroundResource(R.color.black);

                item_layout.setOrientation(LinearLayout.VERTICAL);

                View.OnClickListener onClickListener = new View.OnClickListener() { //opens the item in the web detail view

                    @Override
                    public void onClick(View v) {

                        session.setDetail_view_item(o);
                        // The tapped news item and the whole news list are stored on session,
                        // since the Intent below carries nothing.
                        session.setDetail_view_items(session.getGoogle_news_items());

                        Intent i = new Intent(v.getContext(), WebListDetail.class);

                        startActivity(i);
                    }
                };

                TextView title_layout = new TextView(item_layout.getContext());

                LinearLayout.LayoutParams p_title = new LinearLayout.LayoutParams(150,LinearLayout.LayoutParams.WRAP_CONTENT);
                title_layout.setLayoutParams(p_title);

                title_layout.setLayoutParams(p_title);
                title_layout.setText(o.getTitle());
                title_layout.setTextColor(Color.WHITE);
                title_layout.setTextSize(10f);
                title_layout.setWidth(70);
                title_layout.setBackgroundResource(R.color.black);
                title_layout.setPadding(5,2,5,2);

                title_layout.setOnClickListener(onClickListener);

                item_layout.addView(title_layout);

                layout.addView(item_layout);
            }
        }

    };

    /**
     * Shows the item's link in a WebView inside a dialog built from youtube_dialog, with
     * JavaScript and plugins turned on. Tapping outside the dialog closes it.
     */
    public void showDialog(Item item) { //displays a dialog window with the item passed in

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.youtube_dialog);
        dialog.setCanceledOnTouchOutside(true);
        WebView webview = (WebView) dialog.findViewById(R.id.webView1);

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginsEnabled(true);

        // The link is loaded as given, with no check, so item must have a link when this is
        // called.
        webview.loadUrl(item.getLink());
        dialog.show();
    }

}
