/*
 * Shows a web page as an announcement inside a scaled card: a title image bar, a WebView that
 * loads the given URL, and a confirm button underneath. All geometry is a 1080-based design value
 * times resizeRatio, taken from the screen width in portrait or the height in landscape, and the
 * card's background image and size switch with orientation as well. Links in the page never
 * navigate in place; they go either to an external viewer or to the PritaLioWebsit activity. SSL
 * failures raise a dialog whose cancel action closes the host activity, and the caller reaches the
 * confirm button through getSureBtn.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.ui.PritaLioWebsit;
import com.pritalio.tc.util.res.drawable.BitmapUtil;
import com.pritalio.tools.ResourceUtil;

public class AnnouncementView extends LinearLayout {
	
	protected int mWidth, mHeight;
	
	protected int index;
	protected boolean isPortrait;
	protected boolean isPhone;
	protected EfunScreenUtil mScreen;
	/**
	 * Cast to Activity both for the screen helper and for finish() in the SSL dialog, so this view
	 * must be created with an Activity.
	 */
	protected Context mContext;
	protected LinearLayout.LayoutParams params = null;
	
	protected int marginSize; //視窗內容與父視窗之間的間隔  
	public double resizeRatio; //以 1080 為基準的縮放比例
	protected LinearLayout mContainerLayout; 
	/**
	 * Created and configured in init, which loads the URL only after its client is in place.
	 */
	private WebView webView;
	private ImageView mSureBtn;

	/**
	 * The URL goes straight to init and is loaded at its end, so constructing the view starts the
	 * page load.
	 */
	public AnnouncementView(Context context, String url) {
		super(context);
		mContext = context;
		init(url);
	}

	public AnnouncementView(Context context, String url, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(url);
	}

	private void init(String url){
		
		mScreen = EfunScreenUtil.getInstance((Activity)mContext) ;
		isPortrait = mScreen.isPortrait((Activity)mContext); 
		mWidth = mScreen.getPxWidth() ;
		mHeight = mScreen.getPxHeight() ;
		PritalioLogUtil.logD("mWidth = " + mWidth +" mHeight = " +mHeight);
		isPhone = mScreen.isPhone(mContext); 
		if(isPortrait){
			resizeRatio = mWidth / 1080.0;
			
		}else{
			resizeRatio = mHeight /1080.0;	
		}
		
		this.setBackgroundColor(Color.parseColor("#00000000")); 
		this.setOrientation(LinearLayout.VERTICAL);
		// CENTER gravity places the card in the middle both ways rather than at a fixed top
		// margin.
		this.setGravity(Gravity.CENTER);
		
		final LinearLayout base = new LinearLayout(getContext());
		base.setOrientation(LinearLayout.VERTICAL);
		// Portrait uses the _p image on a 983x990-unit card; landscape uses the _l image on a
		// 1030x962-unit card. At ratio 1.0 the landscape card is exactly 1030x962 px.
		if(isPortrait){
			base.setBackgroundResource(BitmapUtil.createDrawable(mContext,"v2_announcment_bg_p"));
			params = new LinearLayout.LayoutParams(
					(int)(983 * resizeRatio), (int)(990 * resizeRatio));			
		}else{
			base.setBackgroundResource(BitmapUtil.createDrawable(mContext,"v2_announcment_bg_l"));
			params = new LinearLayout.LayoutParams(
					(int)(1030 * resizeRatio), (int)(962 * resizeRatio));			
		}
		params.gravity = Gravity.CENTER;
		this.addView(base, params);
		
		mContainerLayout = new LinearLayout(mContext);
		mContainerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mContainerLayout.setOrientation(LinearLayout.VERTICAL);
		params =  new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		base.addView(mContainerLayout, params);
		
		// The top bar gets a fixed 110-unit height so that the 850-unit content block below fits:
		// 110 + 850 = 960 units, within both card heights (990 and 962).
		RelativeLayout topLayout = genTopBar();
		topLayout.setGravity(Gravity.CENTER);
		params =  new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				(int)(110 * resizeRatio));		
		mContainerLayout.addView(topLayout, params);
		
		webView = new WebView(mContext);
		// JavaScript is off by default in WebView; this turns it on for the loaded page.
		webView.getSettings().setJavaScriptEnabled(true);
		// The client must be set before loadUrl below, so that navigation from the very first page
		// already goes through shouldOverrideUrlLoading.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("redirect=open")) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					mContext.startActivity(browserIntent);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("loadURL", url);
					bundle.putInt("mode", PritaLioWebsit.normalMode);
					bundle.putString("title", "v2_announcment_title");
					Intent intent = new Intent(mContext, PritaLioWebsit.class);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
				return true;
			}

			@Override
			public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
				super.onReceivedSslError(view, handler, error);
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				String message = "";
				switch (error.getPrimaryError()) {
					case SslError.SSL_NOTYETVALID:
						message = ResourceUtil.getString("SSL_NOTYETVALID");
						break;
					case SslError.SSL_EXPIRED:
						message = ResourceUtil.getString("SSL_EXPIRED");
						break;
					case SslError.SSL_IDMISMATCH:
						message = ResourceUtil.getString("SSL_IDMISMATCH");
						break;
					case SslError.SSL_UNTRUSTED:
						message = ResourceUtil.getString("SSL_UNTRUSTED");
						break;
					case SslError.SSL_DATE_INVALID:
						message = ResourceUtil.getString("SSL_DATE_INVALID");
						break;
					default:
						message = ResourceUtil.getString("SSL_INVALID");
						break;
				}
				builder.setTitle(ResourceUtil.getString("SSL_ERROR"));
				builder.setMessage(message);
				builder.setNegativeButton(ResourceUtil.getString("SSL_CANCEL"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
						((Activity) mContext).finish();
					}
				});
				AlertDialog dialog = builder.create();
                dialog.show();
			}
		});

		// A plain ImageView drawn from a named image; any tap behavior is attached by whoever
		// calls getSureBtn.
		mSureBtn = new ImageView(mContext);
		mSureBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext,"v2_announcment_btn"));

		// A transparent column holding the web view and the confirm button, so the button sits
		// directly under the page.
		LinearLayout lnLayout = new LinearLayout(mContext);
		lnLayout.setOrientation(LinearLayout.VERTICAL);
		lnLayout.setBackgroundColor(Color.parseColor("#00000000"));
		
		// The web view asks for 680 units in portrait and 650 in landscape, but it has weight 1
		// inside an 850-unit column. Portrait needs 680 + 15 + 15 + 123 + 50 = 883 units, so at
		// ratio 1.0 LinearLayout takes the 33 px shortfall from the weighted web view, leaving
		// about 647 px. Landscape needs 853 units and gives up 3.
		if(isPortrait){
			params =  new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 
					(int)(680 * resizeRatio));
		}else{
			params =  new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 
					(int)(650 * resizeRatio));
		}
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.weight = 1;
		params.setMargins(0, (int)(15 * resizeRatio), 0, 0);
		lnLayout.addView(webView, params);
		
		params =  new LinearLayout.LayoutParams(
				(int)(904 * resizeRatio), 
				(int)(123 * resizeRatio));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// A 15-unit gap above the 904x123 button and 50 units below it keep the button clear of
		// the page and of the card's lower edge.
		params.setMargins(0, (int)(15 * resizeRatio), 0, (int)(50 * resizeRatio));
		lnLayout.addView(mSureBtn, params);


		params =  new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				(int)(850 * resizeRatio));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		
		mContainerLayout.addView(lnLayout, params);
		
		// Loaded last, after the view tree and the client are set up.
		webView.loadUrl(url);
	}
	
	/**
	 * The title is an image rather than text, a 219x56-unit picture centered in the 110-unit bar
	 * on a transparent background.
	 */
	private RelativeLayout genTopBar(){
		RelativeLayout rtn = new RelativeLayout(mContext);
		rtn.setBackgroundColor(0);
		
		ImageView titleIV = new ImageView(mContext);
		titleIV.setBackgroundResource(BitmapUtil.createDrawable(mContext,"v2_announcment_title"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int)(219 * resizeRatio), 
				(int)(56 * resizeRatio));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rtn.addView(titleIV, params);
			
		
		return rtn;
	} 
	
	/**
	 * Returns the confirm button; this class sets no listener on it, so its behavior comes from
	 * the caller.
	 */
	public ImageView getSureBtn(){
		return mSureBtn;
	}
}
