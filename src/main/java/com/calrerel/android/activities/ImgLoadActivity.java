/*
 * Splash screen that steps through welcome images while Top10Session reports image loading, then
 * finishes itself. A background thread chooses each screen and its timing and posts the enum
 * ordinal in Message.arg1 to a main-thread Handler. The handler swaps the ImageView drawable or
 * finishes the activity. The volatile screenShown flag lets the thread wait until a posted screen
 * has been handled. loadMillisec sums the time slept, and each wait loop also stops once it
 * reaches 15000 ms. Back is ignored, and drawables are unbound on finish and on destroy.
 */
package com.calrerel.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.common.AnalyticsLogger;

import java.util.HashMap;

public class ImgLoadActivity extends Activity {

	private static final String TAG = "ImgLoadActivity";

	private int loadMillisec = 0;
	private volatile boolean screenShown = false;

	private Handler handler;
	/**
	 * Maps each screen ordinal to its drawable; every constant except FINISH gets an entry in
	 * onCreate.
	 */
	private final HashMap<Integer,Integer> screenMap = new HashMap<Integer,Integer>(WelcomeScreen.values().length);

	protected void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate: ");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgloader_phone); 	

		screenMap.put(WelcomeScreen.WELCOME2.ordinal(),R.drawable.welcome2);
		screenMap.put(WelcomeScreen.WELCOME3.ordinal(),R.drawable.welcome3);
		screenMap.put(WelcomeScreen.WELCOME4.ordinal(),R.drawable.welcome4);
		screenMap.put(WelcomeScreen.WELCOME5.ordinal(),R.drawable.welcome5);
		screenMap.put(WelcomeScreen.WELCOME6.ordinal(),R.drawable.welcome6);
		screenMap.put(WelcomeScreen.WELCOME7.ordinal(),R.drawable.welcome7);
		screenMap.put(WelcomeScreen.WELCOME7_5.ordinal(),R.drawable.welcome7_5);
		screenMap.put(WelcomeScreen.WELCOME8.ordinal(),R.drawable.welcome8);
		screenMap.put(WelcomeScreen.WELCOME8_5.ordinal(),R.drawable.welcome8_5);
		screenMap.put(WelcomeScreen.WELCOME9.ordinal(),R.drawable.welcome9);
		screenMap.put(WelcomeScreen.WELCOMEFULL.ordinal(),R.drawable.welcome_full);

		// Created in onCreate on the main thread, so setImageResource and finish run there even
		// though the thread sends the messages.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				try{
					if(msg.arg1 == WelcomeScreen.FINISH.ordinal()){
						ImgLoadActivity.this.finish();
					}else{
						ImageView imgView = (ImageView)findViewById(R.id.welcome_phone);
						imgView.setImageResource(screenMap.get(msg.arg1));
					}
					// Set only when handling succeeds; after an exception the waiting thread keeps
					// polling until the 15000 ms cap.
					screenShown = true;
				}catch(Exception e){
					Log.d(TAG, "Error handling welcome message screen change", e);
				}
			}

		};
		new Thread(new Runnable () {

			// Shows the screen, waits until it is drawn, then keeps it for the given time
			private void rotateScreen(int screen,int ms){
				// Reset before posting, so a true left over from the previous screen is not taken
				// as this one shown.
				screenShown = false;
				Message msg = Message.obtain();
				msg.arg1 = screen;
				handler.sendMessage(msg);
				// Polls every 100 ms until the handler has run or the total reaches 15000, then
				// holds ms - 100 more; 200 gives another 100 ms and 600 gives 500.
				while(!screenShown && loadMillisec < 15000){
					try {
						Thread.sleep(100);
						loadMillisec+= 100;
					} catch (InterruptedException e) {
					}
				}
				try {
					Thread.sleep(ms-100);
					loadMillisec+= (ms-100);
				} catch (InterruptedException e) {
				}
			}

			@Override
			public void run() {

				int mshort = 600;
				int mmedium = 2500;
				int mlong = 200;

				try {
					Thread.sleep(mshort);
					loadMillisec+= mshort;
				} catch (InterruptedException e) {
				}
				
				// Shows WELCOME2 through WELCOME7_5, seven screens, for 200 ms each if loading is
				// already complete, or 600 ms each otherwise.
				for(WelcomeScreen screen: WelcomeScreen.values()){
					if(screen.ordinal() == WelcomeScreen.WELCOME8.ordinal()){
						break;
					}else{
						if(Top10Session.isImage_load_complete()){
							rotateScreen(screen.ordinal(),mlong);
						}else{
							rotateScreen(screen.ordinal(),mshort);
						}
					}
				}
				
				// Only while loading is still running: WELCOME8, WELCOME8_5 and WELCOMEFULL get
				// 2500 ms each, and WELCOME9 stays until loading completes or the cap is hit.
				if(!Top10Session.isImage_load_complete()){

					for(WelcomeScreen screen: WelcomeScreen.values()){
						if(screen.ordinal() == WelcomeScreen.WELCOME8.ordinal() ||
								screen.ordinal() == WelcomeScreen.WELCOME8_5.ordinal() ||
								screen.ordinal() == WelcomeScreen.WELCOMEFULL.ordinal()){
							rotateScreen(screen.ordinal(),mmedium);
						}else if(screen.ordinal() == WelcomeScreen.WELCOME9.ordinal()){
							// WELCOME9 is posted without resetting screenShown or waiting for it;
							// the loop below waits on the load flag instead.
							Message msg = Message.obtain();
							msg.arg1 = WelcomeScreen.WELCOME9.ordinal();
							handler.sendMessage(msg);
							while(!Top10Session.isImage_load_complete() && loadMillisec<15000){
								try {
									Thread.sleep(500);
									loadMillisec+= 500;
								} catch (InterruptedException e) {
								}
							}
						}
					}
				}
				// FINISH is sent last on every path, so the splash always closes after at most the
				// capped waits.
				Message msg = Message.obtain();
				msg.arg1 = WelcomeScreen.FINISH.ordinal();
				handler.sendMessage(msg);
			}

		}).start();       
	}

	@Override
	public void onBackPressed() {
		// do nothing
	}
	
	@Override
    public void finish() {
        // The view is looked up before super.finish, then its drawables are unbound so the welcome
        // bitmaps are not held by callbacks.
        View view = findViewById(R.id.welcome_phone);        
		super.finish();
		if (view != null) {
			unbindDrawables(view);
		}
		System.gc();
    }

    @Override
    protected void onDestroy() {
    	View view = findViewById(R.id.welcome_phone);
        super.onDestroy();
        if (view != null) {
            unbindDrawables(view);
        }
        System.gc();
    }

    /**
     * Recursively clears background callbacks and empties every ViewGroup; removeAllViews errors
     * are ignored, as some groups such as AdapterView throw on it.
     */
    private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			try {
				((ViewGroup) view).removeAllViews();
			} catch (Exception e) {
				
			}
		}
	}
   

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the onStop call below, so analytics sees each start with a matching stop.
		AnalyticsLogger.onAppStarted(this, null);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsLogger.onStop(this, null);
	}

	private enum WelcomeScreen {
		WELCOME2,WELCOME3,WELCOME4,WELCOME5,WELCOME6,WELCOME7,WELCOME7_5,WELCOME8,WELCOME8_5,WELCOME9,WELCOMEFULL,FINISH
	}
}
