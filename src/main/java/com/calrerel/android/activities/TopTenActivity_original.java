/*
 * Builds the app's main top-ten screen and fills it from server data. onCreate picks the phone or
 * tablet layout and colour theme, wires the header buttons and, when a network connection exists,
 * starts two tag-list requests and one content request. Each TagDealListListener stores its
 * shuffled list in the session. Once the session holds both a tag list and a related list, the
 * first listener to see this pre-caches thumbnails on the phone layout and requests per-deal
 * files. It then posts one message to the handler, which fills the grid and the gallery. The
 * welcomeActivityStarted and layoutHandlerInvoked flags are shared by both listeners and guarded
 * by the activity's monitor.
 */
package com.calrerel.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerel.android.R;
import com.calrerel.android.Top10Constants;
import com.calrerel.android.Top10Session;
import com.calrerel.android.dialogs.AppAlertDialog;
import com.calrerel.android.dialogs.DealItemDialog;
import com.calrerel.android.dialogs.InstallMoreApps;
import com.calrerel.android.dialogs.RateDialog;
import com.calrerel.android.dialogs.SeeMoreApps;
import com.calrerel.android.dialogs.TellFriends;
import com.calrerel.android.models.Deal;
import com.calrerel.android.tasks.FetchAppContentTask;
import com.calrerel.android.tasks.ShowDealTask;
import com.calrerel.android.tasks.TagDealListTask;
import com.calrerel.android.util.JSONUtil;
import com.calrerel.common.AnalyticsLogger;
import com.calrerel.common.DeviceUtils;
import com.calrerel.common.helpers.MessageQueue;
import com.calrerel.common.helpers.ServerHelper;
import com.calrerel.common.listeners.BaseResponseListener;
import com.calrerel.common.model.AppContentResponse;
import com.calrerel.common.util.ContentUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TopTenActivity_original extends TopTenActivityBase {
    /**
     * Log tag used when opening a deal item and when installed-package parsing fails.
     */
    public final String      TAG = "TopTen";
    /**
     * Null until the handler builds the screen, so checkPackagesInstalled checks it before use.
     */
    private GridView         topTenView;
    private Gallery          gallery;
    /**
     * Taken from whichever layout onCreate inflates; the handler makes it visible and onDestroy
     * unbinds its drawables.
     */
    public LinearLayout      topTenLayout;


    /**
     * Set once ImgLoadActivity has been launched, so at most one launch happens per onCreate; read
     * and written only under the activity's monitor.
     */
    private boolean        welcomeActivityStarted;
    /**
     * Ensures the layout message is posted at most once, even though both tag-list listeners can
     * reach the posting block.
     */
    private boolean        layoutHandlerInvoked;

    /**
     * Maps a template key to a background drawable. A key is the template name plus "_center" or
     * "_bottom", plus "_phone" for narrow screens. For example, template "orange" at width 800
     * gives "orange_center_phone" and "orange_bottom_phone".
     */
    @SuppressWarnings("serial")
    private static HashMap<String, Integer> colorMap = new HashMap<String, Integer>() {
        {
            put("default_center", R.drawable.background_center);
            put("default_bottom", R.drawable.background_bottom);
            put("androidgreen_center", R.drawable.androidgreen_center);
            put("androidgreen_bottom", R.drawable.androidgreen_bottom);
            put("darkblue_center", R.drawable.darkblue_center);
            put("darkblue_bottom", R.drawable.darkblue_bottom);
            put("gray_center", R.drawable.gray_center);
            put("gray_bottom", R.drawable.gray_bottom);
            put("lightblue_center", R.drawable.lightblue_center);
            put("lightblue_bottom", R.drawable.lightblue_bottom);
            put("mediumblue_center", R.drawable.mediumblue_center);
            put("mediumblue_bottom", R.drawable.mediumblue_bottom);
            put("orange_center", R.drawable.orange_center);
            put("orange_bottom", R.drawable.orange_bottom);
            put("scarlet_center", R.drawable.scarlet_center);
            put("scarlet_bottom", R.drawable.scarlet_bottom);
            put("sportgreen_center", R.drawable.sportgreen_center);
            put("sportgreen_bottom", R.drawable.sportgreen_bottom);
            put("wine_center", R.drawable.wine_center);
            put("wine_bottom", R.drawable.wine_bottom);
            put("crimson_center", R.drawable.crimson_center);
            put("crimson_bottom", R.drawable.crimson_bottom);

            put("androidgreen_center_phone", R.drawable.androidgreen_center_phone);
            put("androidgreen_bottom_phone", R.drawable.androidgreen_bottom_phone);
            put("darkblue_center_phone", R.drawable.darkblue_center_phone);
            put("darkblue_bottom_phone", R.drawable.darkblue_bottom_phone);
            put("gray_center_phone", R.drawable.gray_center_phone);
            put("gray_bottom_phone", R.drawable.gray_bottom_phone);
            put("lightblue_center_phone", R.drawable.lightblue_center_phone);
            put("lightblue_bottom_phone", R.drawable.lightblue_bottom_phone);
            put("mediumblue_center_phone", R.drawable.mediumblue_center_phone);
            put("mediumblue_bottom_phone", R.drawable.mediumblue_bottom_phone);
            put("orange_center_phone", R.drawable.orange_center_phone);
            put("orange_bottom_phone", R.drawable.orange_bottom_phone);
            put("scarlet_center_phone", R.drawable.scarlet_center_phone);
            put("scarlet_bottom_phone", R.drawable.scarlet_bottom_phone);
            put("sportgreen_center_phone", R.drawable.sportgreen_center_phone);
            put("sportgreen_bottom_phone", R.drawable.sportgreen_bottom_phone);
            put("wine_center_phone", R.drawable.wine_center_phone);
            put("wine_bottom_phone", R.drawable.wine_bottom_phone);
            put("crimson_center_phone", R.drawable.crimson_center_phone);
            put("crimson_bottom_phone", R.drawable.crimson_bottom_phone);

        }

    };

    public void onCreate(Bundle savedInstanceState) {
        myAppType = ContentUtil.AppType.TOPTEN;
        super.onCreate(savedInstanceState);
        // The two keywords copied here from app content are the ones later passed to the APPS and
        // RELATED_APPS tag-list tasks.
        session
                .setTag_deals_keyword(session.getAppContent().getStringDataByKey(
                        AppContentResponse.KEY_TAG_APPS));
        session.setTag_deals_related_keyword(session.getAppContent().getStringDataByKey(
                AppContentResponse.KEY_TAG_RELATED));

        ServerHelper helper = new ServerHelper(session);
        // Both flags start false, so a fresh onCreate can launch the image-load screen and post
        // the layout message again.
        welcomeActivityStarted = false;
        layoutHandlerInvoked = false;

        TextView appNameView = null;
        Button aboutButton = null;
        Button feedbackButton = null;
        Button shareButton = null;
        LinearLayout centerLayout = null;
        LinearLayout footerLayout = null;
        // A device layout of 0 selects the phone layout. Any other value selects the tablet
        // layout, which also shows the app description and sets up the ad banner.
        if (session.getDevice_layout() == 0) {
            setContentView(R.layout.topten_phone);
            appNameView = (TextView) findViewById(R.id.app_name_phone);
            aboutButton = (Button) findViewById(R.id.about_phone);
            feedbackButton = (Button) findViewById(R.id.feedback_phone);
            shareButton = (Button) findViewById(R.id.share_phone);
            centerLayout = (LinearLayout) findViewById(R.id.layout_center_phone);
            footerLayout = (LinearLayout) findViewById(R.id.footer_phone);
            topTenLayout = (LinearLayout) findViewById(R.id.top_ten_phone);
        }
        else {
            setContentView(R.layout.topten_original);
            appNameView = (TextView) findViewById(R.id.app_name);
            aboutButton = (Button) findViewById(R.id.about);
            feedbackButton = (Button) findViewById(R.id.feedback);
            shareButton = (Button) findViewById(R.id.share);
            TextView descriptionView = (TextView) findViewById(R.id.description);
            descriptionView.setText(session.getAppDescription());
            centerLayout = (LinearLayout) findViewById(R.id.layout_center);
            footerLayout = (LinearLayout) findViewById(R.id.footer);
            topTenLayout = (LinearLayout) findViewById(R.id.top_ten_original);
            initAdWhirl(session.getAdwhirlKey());

        }

        // Screens narrower than 1280 pixels use the "_phone" drawables. For example, width 720
        // gives "_phone", while width 1280 gives an empty postfix.
        String deviceTypePostfix = "";
        if (session.getDevice_width() < 1280) {
            deviceTypePostfix = "_phone";
        }

        String uiTemplateType = session.getAppContent().getUITemplateType();
        // Templates that are missing, unknown or without this width's variant fall back to the
        // default backgrounds. These have no "_phone" variant.
        if (uiTemplateType != null
                && colorMap.containsKey(uiTemplateType + "_center" + deviceTypePostfix)) {

            // Only the center key is checked above; the bottom key is looked up unchecked, and
            // every center entry in colorMap has a matching bottom entry.
            centerLayout
                    .setBackgroundResource(colorMap.get(uiTemplateType
                            + "_center" + deviceTypePostfix));
            footerLayout
                    .setBackgroundResource(colorMap.get(uiTemplateType
                            + "_bottom" + deviceTypePostfix));
        }
        else {
            centerLayout
                    .setBackgroundResource(colorMap.get("default_center"));
            footerLayout
                    .setBackgroundResource(colorMap.get("default_bottom"));
        }
        appNameView.setText(session.getAppName());

        // Each header button logs an analytics event with this app's package name before doing its
        // action.
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logAbout(session.getAppPackageName());
                Intent intent = new Intent(view.getContext(), About.class);
                startActivity(intent);
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AnalyticsLogger.logFeedback(session.getAppPackageName());
                sendFeedback();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AnalyticsLogger.logShare(session.getAppPackageName());

                TellFriends.sendEmail(activity);
            }
        });

        // With neither Wi-Fi nor mobile data, an alert is shown and onCreate returns before any
        // task starts. No tag list then arrives, so the handler never builds the grid or gallery.
        Context context = activity.getApplicationContext();
        if (!DeviceUtils.haveWifiConnection(context) && !DeviceUtils.haveMobileConnection(context)) {
            showNoNetworkAlertDialog();
            return;
        }

        // tag deals
        helper.execute(new TagDealListTask(this, new HashMap<String, String>(),
                new TagDealListListener(TagDealType.APPS), session.getTag_deals_keyword()));


        // The two tag-list requests run independently and their listeners may complete in either
        // order; the layout step waits until the session holds both lists.
        helper.execute(new TagDealListTask(this, new HashMap<String, String>(),
                new TagDealListListener(TagDealType.RELATED_APPS), session.getTag_deals_related_keyword()));

        // Requests fresh app content for this package; the result goes to ContentListener.
        helper.execute(new FetchAppContentTask(this, session.getAppPackageName(),
                new HashMap<String, String>(), new ContentListener()));

    }

    protected void onRestart()
    {
        super.onRestart();
    }
    
    @Override
    protected void onStart() {
    	System.gc();
        super.onStart();
        AnalyticsLogger.onStartSession(this, session.getAppPackageName());
    }

    public void onResume() {
    	System.gc();
        // Refreshes the grid and gallery for packages installed meanwhile, then shows queued
        // dialogs before the base class resumes.
        checkPackagesInstalled();
        onShowMessages();
        super.onResume();
        AnalyticsLogger.onResume(session.getAppPackageName());
    }

    @Override
    public void onDestroy() {

        // this is to free up memory
        if (imageLoader != null) {
            // Clears the image loader's cache before the activity goes away.
            imageLoader.clearCache();
        }

        // shutdownNow stops both session thread pools and interrupts their running tasks. Any
        // exception is swallowed so the rest of teardown still runs.
        if (session.getNowThreadPoolExecutor() != null) {
            try {
                session.getNowThreadPoolExecutor().shutdownNow();
            }
            catch (Exception ex) {
                // do nothing
            }
        }
        if (session.getThreadPoolExecutor() != null) {
            try {
                session.getThreadPoolExecutor().shutdownNow();
            }
            catch (Exception ex) {
                // do nothing
            }
        }

        super.onDestroy();


        // Drawables are released after the base class has finished its own destroy work.
        unbindDrawables(topTenLayout);
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();

        AnalyticsLogger.onPause(session.getAppPackageName());

    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsLogger.onStop(this, session.getAppPackageName());
    }

    /**
     * On show messages. display up to five messages at a time;
     */
    public void onShowMessages() {

        // For example, with two queued messages the loop shows both. The third call finds the
        // queue empty and returns false, so the loop ends after three iterations.
        boolean msgShown = true;
        int showMsgCount = 0;

        // display up to five messages at a time;
        while (showMsgCount < 5 && msgShown) {
            msgShown = showPendingMessage();
            showMsgCount++;
        }

    }

    /**
     * Pulls one message from the session's queue and opens the dialog matching its name. Any
     * non-empty message counts as shown, including an unrecognised name that is consumed without a
     * dialog. It returns false only for a null or empty pull.
     */
    public boolean showPendingMessage() {
        boolean msgShown = false;
        String msgToShow = MessageQueue.pullMessage(session);
        if (msgToShow != null && msgToShow.length() > 0) {
            if (msgToShow.equals("TellFriends"))
                TellFriends.showDialog(this, false);
            else if (msgToShow.equals("InstallMoreApps"))
                InstallMoreApps.showDialog(this);
            else if (msgToShow.equals("ShowRateMessage"))
                RateDialog.showDialog(this, false);
            else if (msgToShow.equals("SeeMoreApps"))
                SeeMoreApps.showDialog(this);

            msgShown = true;
        }
        return msgShown;
    }

    /**
     * Handles one tag-list response. The APPS instance fills the session's tag deals, and the
     * RELATED_APPS instance fills the related deals.
     */
    private class TagDealListListener extends BaseResponseListener {
        private final TagDealType tagDealType;
        /**
         * Runs the per-deal ShowDealTask requests issued by getDeals.
         */
        ServerHelper              helper = new ServerHelper(session);

        public TagDealListListener(TagDealType tagDealType) {
            this.tagDealType = tagDealType;
        }

        /**
         * Appends each thumbnail URL that is neither in the image cache nor recorded as a failed
         * download. It stops once the list size reaches downloadCount. The size includes entries
         * already in the list, so a second call on the same list shares the limit.
         */
        private void checkCache(Context context, List<Deal> deals, ArrayList<String> imgDownloadList, int downloadCount) {
            String img_thumbnail;
            for (Deal deal : deals) {
                img_thumbnail = deal.getPrimaryThumbnailUrl();
                if (imageLoader.checkImageCache(img_thumbnail)
                        || session.checkFailed_image_download(img_thumbnail)) {
                    continue;
                }
                imgDownloadList.add(img_thumbnail);
                if (imgDownloadList.size() >= downloadCount) {
                    break;
                }
            }
        }

        /**
         * Runs only on the phone layout and only until the flag is set. With a limit of 1, it
         * launches ImgLoadActivity as soon as one thumbnail in this list still needs downloading.
         */
        private void checkToStartWelcomeActivity(Context context,
                                                              List<Deal> deals) {
          // Both listeners check the same flag, so they share the activity's lock.
          synchronized (TopTenActivity_original.this) {
            if (welcomeActivityStarted == true) {
                return;
            }

            if (session.getDevice_layout() != 0) {
                return;
            }

            ArrayList<String> imgDownloadList = new ArrayList<String>();
            checkCache(context, deals, imgDownloadList, 1);

            if (imgDownloadList.size() > 0) {
                Intent intent = new Intent(getApplicationContext(), ImgLoadActivity.class);
                startActivity(intent);
                welcomeActivityStarted = true;
            }
          }
        }

        /**
         * Get the deal_item if the json files has not been fetched already.
         */
        private void getDeals(Context context, List<Deal> deals) {
            // A deal whose file already exists under its deal_id is skipped. Otherwise a
            // ShowDealTask fetches it, with the result going to DealListener.
            for (Deal deal : deals) {
                if (ContentUtil.doesFileExist(context, deal.deal_id) == true) {
                    continue;
                }
                helper.execute(new ShowDealTask(context, new HashMap<String, String>(), deal,
                        new DealListener()));
            }
        }

        /**
         * Parses the response into deals. A null list is reported through JSONException and leaves
         * the session untouched, so the layout step can only run from the other listener's data.
         */
        public void onComplete(String jsonString) {

            Context context = activity.getApplicationContext();
            List<Deal> deal_list = JSONUtil.extractTagDealList(jsonString, session);

            if (deal_list != null) {
                // The tag list always ends up with exactly 10 entries, padded with empty Deal
                // placeholders. For example, 7 deals gain 3 placeholders and are then shuffled.
                // With 14 deals, the list is shuffled first and the first 10 are kept, so which 10
                // are shown is random.
                if (tagDealType == TagDealType.APPS) {
                    while (deal_list.size() < 10)
                        deal_list.add(new Deal());

                    if (deal_list.size() > 10) {
                        Collections.shuffle(deal_list);
                        deal_list = deal_list.subList(0, 10);
                    }
                    else
                        Collections.shuffle(deal_list);

                    session.setTag_deals(deal_list);
                    checkToStartWelcomeActivity(context, deal_list);
                }
                else {

                    // delete current app.
                    removeSelfDeal(session, deal_list);

                    Collections.shuffle(deal_list);
                    session.setTag_deals_related(deal_list);
                    checkToStartWelcomeActivity(context, deal_list);
                }

                // The same monitor as checkToStartWelcomeActivity is used. Only the first listener
                // that finds the flag false and both lists present runs this block. If the first
                // response arrives alone, the condition fails and the second listener runs it
                // instead.
                synchronized (TopTenActivity_original.this) {
                    if (layoutHandlerInvoked == false && session.getTag_deals() != null
                            && session.getRelated_deals() != null) {

                        // A limit of 99999 collects every uncached, non-failed thumbnail from both
                        // lists into one list.
                        ArrayList<String> imgDownloadList = new ArrayList<String>();
                        checkCache(context, session.getTag_deals(), imgDownloadList, 99999);
                        checkCache(context, session.getRelated_deals(), imgDownloadList, 99999);

                        if (session.getDevice_layout() == 0) {
                            if (imgDownloadList.size() > 0) {

                                // On the phone layout, each image is queued with a 10 ms pause
                                // between them. Queuing stops once 2000 ms have passed, and the
                                // block then waits out the rest of 2000 ms. For example, if
                                // queuing takes 600 ms, it sleeps a further 1400 ms. The
                                // activity's monitor stays held throughout.
                                session.addImages_to_download(imgDownloadList.size());

                                long cache_start_time = System.currentTimeMillis();

                                for (String img_strings : imgDownloadList) {
                                    imageLoader.CacheImage(img_strings);
                                    try {
                                        Thread.sleep(10);
                                    }
                                    catch (InterruptedException e) {
                                        // do nothing
                                    }
                                    if (System.currentTimeMillis() - cache_start_time > 2000) {
                                        break;
                                    }
                                }
                                long elapsed_time = System.currentTimeMillis() - cache_start_time;
                                if (elapsed_time < 2000L) {
                                    try {
                                        Thread.sleep(2000L - elapsed_time);
                                    }
                                    catch (InterruptedException e) {
                                        // do nothing
                                    }
                                }
                            }
                        }

                        // Per-deal files are requested for both lists before the screen is built.
                        getDeals(context, session.getTag_deals());
                        getDeals(context, session.getRelated_deals());

                        // The message carries no data; the handler only uses it as a signal. The
                        // flag is set inside the lock so the other listener cannot post a second
                        // message.
                        Message message = Message.obtain();
                        handler.sendMessage(message);
                        layoutHandlerInvoked = true;
                    }
                }
            }
            else {
                JSONException("");
            }
        }
    };

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to
     * that thread's looper, and handleMessage touches views there.
     */
    private final Handler handler = new Handler() {

        // Resolves the tapped cell's deal through the deal_id stored in its ViewHolder, looking it
        // up in the tag list.
        AdapterView.OnItemClickListener gridItemListener = new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                String deal_id = ((GridAdapter.ViewHolder) v.getTag()).deal_id;

                Deal deal = Top10Session.get_tag_deal_by_id(deal_id);

                if (deal != null) {

                    // Placeholder deals are the empty Deals added when the tag list had fewer than
                    // 10 entries.
                    if (deal.isEmptyDeal() == true) {
                        // Empty placeholder slot: ask the user to suggest an app.
                        sendSuggestAnAppEmail();
                    }
                    else {
                        // Tablet layouts open the DealItem activity, while the phone layout shows
                        // the same deal in a dialog. Both use type "tag".
                        if (session.getDevice_layout() != 0) {
                            Intent intent = new Intent(v.getContext(), DealItem.class);
                            intent.putExtra("type", "tag");
                            intent.putExtra("deal_id", deal_id);
                            Log.d(TAG, "Launching DealItem activity");
                            startActivity(intent);
                        }
                        else {
                            DealItemDialog.showDialog(activity, "tag", deal_id);
                        }

                        // The event name is the tap constant followed by the package name, so each
                        // app gets its own event.
                        AnalyticsLogger.otherEvents(Top10Constants.EVENT_TAP_APP + deal.getPkg_name(),
                                deal.getPkg_name());
                    }

                }
                else {
                    // Reached when the deal_id is not found in the tag list.
                    AppAlertDialog.showAlertDialog(activity, "Uh-Oh",
                            "Could not get the details. Try again in few moments.", "Close", false);
                }
            }
        };

        // Looks up the tapped deal in the related list first, then falls back to the tag list. The
        // cross-sell event is logged before the deal is opened.
        AdapterView.OnItemClickListener relatedAppItemListener = new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String deal_id = ((RelatedAppsAdapter.ViewHolder) v.getTag()).deal_id;
                String pkg_name = "";
                Deal deal = Top10Session.get_tag_deal_related_by_id(deal_id);
                if (deal == null) {
                    deal = Top10Session.get_tag_deal_by_id(deal_id);
                }

                if (deal != null) {
                    pkg_name = deal.getPkg_name();
                    AnalyticsLogger.otherEvents(Top10Constants.EVENT_TAP_CROSS_SELL_APP + pkg_name, pkg_name);

                    if (session.getDevice_layout() != 0) {
                        Intent intent = new Intent(v.getContext(), DealItem.class);
                        intent.putExtra("type", "tag");
                        intent.putExtra("deal_id", deal_id);
                        startActivity(intent);
                    }
                    else {
                        DealItemDialog.showDialog(activity, "tag", deal_id);
                    }

                }
                else {
                    AppAlertDialog.showAlertDialog(activity, "Uh-Oh",
                            "Could not get the details. Try again in few moments.", "Close", false);
                }
            }
        };

        @Override
        public void handleMessage(Message message) {
            // When tracing is enabled, the trace ends at this point, once the lists are ready and
            // the screen is built.
            if (session.useTraceView) {
                Debug.stopMethodTracing();
            }

            topTenLayout.setVisibility(View.VISIBLE);

            // Both the grid and the gallery view ids depend on the same phone-or-tablet choice
            // used in onCreate.
            topTenView = (GridView) findViewById((session.getDevice_layout() == 0) ? R.id.top_ten_collection_phone
                    : R.id.top_ten_collection);

            topTenView.setAdapter(new GridAdapter(activity, session.getTag_deals()));
            topTenView.setOnItemClickListener(gridItemListener);

            List<Deal> related_deals = session.getRelated_deals();

            // Gallery view for related content.
            gallery = (Gallery) findViewById((session.getDevice_layout() == 0) ? R.id.related_collections_phone
                    : R.id.related_collections);
            
            gallery.setAdapter(new RelatedAppsAdapter(activity, related_deals, 1));

            gallery.setOnItemClickListener(relatedAppItemListener);

            // Set Gallery view margin so as to enable scrolling from center.
            int galleryItemWidth = getApplicationContext().getResources().getDimensionPixelSize(
                    R.dimen.app_icon_image_width);
            int gallerySpacing = getApplicationContext().getResources().getDimensionPixelSize(
                    R.dimen.gallery_spacing);

            int marginRight = 0;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) gallery
                    .getLayoutParams();
            // The left margin is pulled in by 3.4 item widths plus half the screen width. For
            // example, with a 72-pixel icon, 8-pixel spacing and a 480-pixel screen: 80 times 3.4
            // is 272, plus 240, giving a left margin of -512. The other three margins are kept.
            marginRight = (int) (((galleryItemWidth + gallerySpacing) * 3.4) +
                    metrics.widthPixels / 2);
            marginParams.setMargins(-marginRight, marginParams.topMargin, marginParams.rightMargin,
                    marginParams.bottomMargin);
        }
    };

    /**
     * Builds one Deal per installed application, with only the title set. The title is the second
     * space-separated token of ApplicationInfo's string form minus its last character, which drops
     * the trailing brace around the package name. An entry that fails to parse is logged and
     * skipped.
     */
    public ArrayList<Deal> getDeals()
    {

        List<ApplicationInfo> pkgAppsList = getPackageManager().getInstalledApplications(0);
        ArrayList<Deal> deals = new ArrayList<Deal>();

        for (Object apps : pkgAppsList) {
            try {
                String installapp = apps.toString();
                String[] str = installapp.split(" ");

                String packagename = str[1].substring(0, str[1].length() - 1);

                Deal deal = new Deal();
                deal.title = packagename;

                deals.add(deal);

            }
            catch (Exception e) {
                Log.e(TAG, "Caught unexpected error", e);
            }
        }
        return deals;
    }

    protected void checkPackagesInstalled()
    {
        // After the base class updates install state, the grid is redrawn and the gallery adapter
        // notified. Both are null-checked because they exist only after the handler has run.
        super.checkPackagesInstalled();

        if (topTenView != null)
            topTenView.invalidateViews();

        if (gallery != null)
            ((RelatedAppsAdapter) gallery.getAdapter()).notifyDataSetChanged();

    }

    /**
     * Removes at most one deal, the first whose package name equals this app's. Any exception
     * during the search or removal is swallowed, and the list is left as it was.
     */
    public final static void removeSelfDeal(Top10Session session, List<Deal> deals) {
        Deal dealToRemove = null;
        try {
            for (Deal deal : deals) {
                if (session.getAppPackageName().equals(deal.getPkg_name())) {
                    dealToRemove = deal;
                    break;
                }
            }
            if (dealToRemove != null)
                deals.remove(dealToRemove);
        }
        catch (Exception e) {
            // ignored
        }
    }

}
