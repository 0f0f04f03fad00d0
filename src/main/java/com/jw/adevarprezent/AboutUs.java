/*
 * Shows a fixed about screen. onCreate drops the window title, inflates the about_us layout and
 * makes the back button close the activity. It then fills the WebView from an HTML string held in
 * the code, with nothing fetched from a URL or an asset.
 */
package com.jw.adevarprezent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

public class AboutUs extends Activity{
	
	/**
	 * Set in onCreate and read only there; it renders the inline HTML page.
	 */
	WebView browser;
	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);
		
		ImageButton back = (ImageButton) findViewById(R.id.back);
	// The back button does the same as the system back key: it closes this activity and returns to
	// whichever screen launched it.
	back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The view with id webkit in about_us is the only target of the HTML below.
		browser = (WebView) findViewById(R.id.webkit);
        
    // The whole page is joined into one string at compile time: a single paragraph styled at 18px,
    // line breaks done with br tags, and one anchor tag as the only link. loadData receives it
    // with the text/html MIME type and UTF-8 encoding, so no base URL is set.
    browser.loadData("<html><body><br><p style=\"font-size:18px\">We are your brothers and sisters, "    
            + "the children of the original Watchtower Bible and Tract Society, founded and guided by Pastor Charles Taze Russell "
            + "until his death in 1916.  Afterward, Judge Rutherford took control of the Society, removed the editorial committee "
            + "(designated in Brother Russell's Will) and cast out of Bethel those still loyal to the original teachings. "
            + "Many left the Society as they saw the doctrines changing and the spirit of love and liberty changing to the spirit "
            + "of fear and firm control.  Many of those who left, or were disfellowshipped, formed the Associated Bible Students "
            + "who have continued to our present day.<br><br>We are set up just like the original Bible Students in the days of "
            + "Pastor Russell.  There is no governing body, except that Pastor Russell's teachings remain a guiding influence "
            + "among us.  Each Bible Student Group elects their own elders and deacons, just as was the practice in the early "
            + "church and in the early Truth movement in Brother Russell's day. <br><br>We hold no ill will to the JW Organization "
            + "or our brothers and sister who make it up.  In the spirit of love, we extend the warm hand of greetings and fellowship."
            + "<br><br>Our purpose is to provide comfort, encouragement, friends and resources to our brothers and sisters in the Society "
            + "who feel they are not permitted the liberty to freely study and inquire regarding Jehovah's Word, without "
            + "the fear of disciplinary action, disfellowship, shunning and separation from your family members.  This app is a "
            + "resource to help our dear brothers and sisters fellowship and study without fear of punishment."
            + "<br><br>You can join our discussion forum and talk with other JWs and Friends of Thinking JWs on our website:" 
            + "<br><br><a href=\"http://www.discussion-forum.example\">http://www.discussion-forum.example</a>" 
            + "<br><br>We keep updating our Questions and Answers, so please come back to see what is new." + 
            "<br>Also check our News and links as we will keep you informed about new events coming up."+
            "<br>May Jehovah bless you as you are searching for the truth."
           
            + "<br><br>John 8:32  \"And ye shall know the truth, and the truth shall make you free.\"</p></body></html>","text/html","UTF-8");
    	
	}

}
