/*
 * Hosts the game: it builds the engine's view, covers it with a splash image until the engine
 * reports loading finished, and wires the UC game SDK for login, logout, payment, a floating
 * button and the exit dialog, with analytics pause and resume. SDK callbacks hand results to the
 * engine by writing uid, ticket, party and purchase on mView.renderer while holding that
 * renderer's lock. The static bridge reaches this class through the activity that onCreate hands
 * to setup before anything else. onPause on finishing, or onDestroy, calls onexit and clears
 * mView, which also ends the splash wait loop.
 */
package com.android.axejni;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.umeng.analytics.game.UMGameAgent;
import com.brivavex.ifootball.uc.R;

import org.json.JSONObject;

public class ifootball_Activity extends Activity {
	/**
	 * Set to null after the engine's onexit; the splash thread reads it to know when to stop
	 * waiting.
	 */
	ifootball_View mView;
	public LinearLayout splash = null;
	private ImageView image = null;
    /**
     * Lets anonymous callbacks pass the activity itself, since this inside them refers to the
     * inner object.
     */
    final ifootball_Activity me = this;
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle icicle) {
		// Runs before super.onCreate so the static bridge, and the dialog it builds, point at this
		// instance before the engine starts.
		AXEJNILib.setup(this);
    	super.onCreate(icicle);
    	
        mView = new ifootball_View(this,this.getApplication());
        
    	// Turn on the screen, etc, only while we're active.
    	getWindow().setFlags(
	    		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	    	    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	    
	    // The game view fills the window; the splash is then added on top with addContentView so
	    // it overlays the game until hidden.
	    setContentView(mView);
	    // Splash view
	    this.splash = new LinearLayout(this);
	    this.splash.setOrientation(LinearLayout.HORIZONTAL);
        this.image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(R.drawable.splash);
        this.splash.addView(image,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
        if(this.splash != null) this.addContentView(this.splash,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
        
		(new Thread(new splash_thread())).start();
	    
	    System.out.println("onCreate");
	    
		UMGameAgent.init(this);
		ucSdkInit();
	}
	
	//UC support 
	//---------------------------------------------------------------------------------
	private void ucSdkInit(){
    // Registers the logout listener, then configures and starts the SDK; a null-listener exception
    // from the registration is dropped silently. In the listener, -10 reruns this whole init, 0
    // removes the floating button and -2 logs out.
    try {
            UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() {

                @Override
                public void callback(int statuscode, String msg) {
                    /***
                     * 注销账号及退出游戏，都是在监听中处理
                     */
                    if (statuscode == -10) {
                        ucSdkInit();
                    }
                    if (statuscode == 0) {
                    	ucSdkDestoryFloatButton();
                    }
                    if(statuscode == -2){
                    	ucSdkLogout();
                    }
                }
            });
    } catch (UCCallbackListenerNullException e) {
    } 
    
    // Fixed server id 0, the game id, landscape orientation and the widget login UI are set before
    // initSDK. Init result 0 starts a login at once; any other code clears uid and ticket with
    // party "uc", so the engine sees a logged-out state.
    try {
            GameParamInfo gpi = new GameParamInfo();
            gpi.setServerId(0); 	
            gpi.setGameId(642992);
            gpi.setFeatureSwitch(new FeatureSwitch(true, false));
            UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
            UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
            UCGameSDK.defaultSDK().initSDK(this, UCLogLevel.ERROR, false, gpi,
                            new UCCallbackListener<String>() {
                            public void callback(int code, String msg) {
                                    switch (code) {
                                    case 0:
                                    	//auto login
                                    	ucSdkLogin();
                                            break;
                                    default:
                                        synchronized(mView.renderer){
                                        	mView.renderer.uid = "";
                                        	mView.renderer.ticket = "";
                                        	mView.renderer.party = "uc";
                                        }
                                        break;
                                    }
                            }
                    });

    } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
    } catch (Exception e) { 
            e.printStackTrace();
    }
}
	/**
	 * Public because AXEJNILib.login_party calls it from any thread; the login itself always runs
	 * on the UI thread.
	 */
	public void ucSdkLogin() {
		runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                    try {
	                            /*
	                             * 登陆时操作，注意一定要判断sid是否有值！
	                             */
	                            UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
	                                    @Override
	                                    public void callback(int code, String msg) {
	                                            // Code 0 with a non-empty sid stores the sid as both
	                                            // uid and ticket, then creates and shows the
	                                            // floating button. -10 reruns init; -600 with a
	                                            // non-empty sid keeps the stored fields. Every other
	                                            // result, including 0 with an empty sid, falls
	                                            // through to clearing the fields below.
	                                            if(code==0){
	                                            	String sid = UCGameSDK.defaultSDK().getSid();
	                                            	if(sid.length() > 0){
	                                            		synchronized(mView.renderer){
	                                            			mView.renderer.uid = sid;
		                                            		mView.renderer.ticket = sid;
		                                            		mView.renderer.party = "uc";
	                                            		}
	                                            		ucSdkCreateFloatButton();
	                                            		ucSdkShowFloatButton();
	                                            		return;
	                                            	}
	                                            }
	                                            else if (code == -10) {
	                                            	ucSdkInit();
	                                                return;
	                                            }
	                                            else if(code == -600){  
	                                                // 检测SDK的sid有效性
	                                            	String sid = UCGameSDK.defaultSDK().getSid();
	                                            	if(sid.length() > 0)
	                                            	{
	                                            		return;
	                                            	}
	                                            }
	                                            // 未登录：清空登录信息
                                            	synchronized(mView.renderer){
                                            		mView.renderer.uid = "";
                                            		mView.renderer.ticket = "";
                                            		mView.renderer.party = "uc";
                                            	}
	                                    }
	                            };
	                            UCGameSDK.defaultSDK().login(me, loginCallbackListener);
	                    } catch (UCCallbackListenerNullException e) {
	                            e.printStackTrace();
	                    }              
	            }
	    });
	}
	/**
	 * Shows the SDK exit dialog. -703 leaves the game running; -702 removes the floating button,
	 * calls onDestroy directly so the engine gets onexit and mView is cleared, then ends the
	 * process.
	 */
	private void ucSdkExit() {
	    UCGameSDK.defaultSDK().exitSDK(me, new UCCallbackListener<String>() {

            @Override
            public void callback(int code, String msg) {

                if (-703 == code) {
                    // 继续游戏，不做任何处理
                } else if (-702 == code) {
                	ucSdkDestoryFloatButton();
                	onDestroy();
                	System.exit(0);
                    // 关闭应用并结束进程
                }
            }
        });		
	}
	/**
	 * Any null-listener exception from logout is dropped.
	 */
	private void ucSdkLogout(){
		try{
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
		}		
	}
	/**
	 * Posted to the UI thread; the creation callback does nothing and both SDK exceptions are only
	 * logged.
	 */
	private void ucSdkCreateFloatButton()
	{
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            try {
					UCGameSDK.defaultSDK().createFloatButton(me, new UCCallbackListener<String>(){
					    @Override
					    public void callback(int statuscode, String data) {
	
					    }
					});
	                
	            } catch (UCCallbackListenerNullException e) {
	                e.printStackTrace();
	            } catch (UCFloatButtonCreateException e) {
	                e.printStackTrace();
	            }
	        }
	    });		
	}
	/**
	 * Posted after the create post from the same login callback, so creation runs first: posts
	 * from one thread run in order, and on the UI thread each runs at once.
	 */
	private void ucSdkShowFloatButton()
	{
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            try {
					UCGameSDK.defaultSDK().showFloatButton(me, 100.0, 50.0, true);
	                
	            } catch (UCCallbackListenerNullException e) {
	                e.printStackTrace();
	            }
	        }
	    });		
	}
	private void ucSdkDestoryFloatButton() {
	    runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
	        UCGameSDK.defaultSDK().destoryFloatButton(me);
	      }
	    });
	}	
    /**
     * Parses extendData as JSON and submits it under the key "loginGameRole"; any parse or SDK
     * error is swallowed, so the engine gets no signal. AXEJNILib's uc_submit command calls it on
     * the UI thread.
     */
    public void ucSdkSubmitExtendData(String extendData){
    	try{
    		UCGameSDK.defaultSDK().submitExtendData("loginGameRole", new JSONObject(extendData));
    	}catch(Exception e){
    	}
    }
    /**
     * Fills the payment with server id 0, info as custom data, and role id, role name and notify
     * URL taken from the extraInfo JSON; the result arrives later in payResultListener.
     */
    public void ucSdkPay(String info,float fee, String extraInfo)
    {
	    try {
	            PaymentInfo pInfo = new PaymentInfo();
	            pInfo.setServerId(0);
	            pInfo.setCustomInfo(info);	
	            
	            // getString throws if uid, name or notify_url is missing; the catch then skips pay and
	            // hands the engine a failure.
	            JSONObject jsonObj = new JSONObject(extraInfo);
	            
	            pInfo.setRoleId(jsonObj.getString("uid"));
	            pInfo.setRoleName(jsonObj.getString("name"));
	            pInfo.setNotifyUrl(jsonObj.getString("notify_url"));
	            // fee arrives as a float; an int fee from AXEJNILib.purchase such as 6 becomes
	            // 6.0.
	            pInfo.setAmount(fee);//需要充值的金额 ,float
	            UCGameSDK.defaultSDK().pay(this, pInfo, payResultListener); 
	    }catch(Exception ex){
	    	// Any failure before the pay call reports purchase 0 with a fixed message, so the
	    	// engine still gets a result.
	    	synchronized(mView.renderer){
	    		mView.renderer.purchase = 0;
	    		mView.renderer.purchase_msg = "未知原因";
	    	}
	    }
    } 
	  /**
	   * Turns the pay result into renderer.purchase, 1 for success and 0 for failure, plus
	   * purchase_msg. Code 0 gives 1 with message "1"; -10 and every unlisted code give 0 with a
	   * fixed message. purchase is compared with null, so null means that no result is stored yet.
	   */
	  private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo >() {

	        @Override
	        public void callback(int statuscode, OrderInfo orderInfo) {
	        	if (statuscode == -10) {
		        	synchronized(mView.renderer){
		        		mView.renderer.purchase = 0;
		        		mView.renderer.purchase_msg = "尚未登录";
		        	}
		        	
	        	}else{
	        		if (statuscode == 0) {
			        	synchronized(mView.renderer){
			        		mView.renderer.purchase = 1;
			        		mView.renderer.purchase_msg = "1";
			        	}
	                } else if (statuscode == -500) {
	                	// -500 writes only while no result is stored. The check is repeated inside
	                	// the lock, so a result written between the two checks is kept.
	                	if(mView.renderer.purchase == null){
				        	synchronized(mView.renderer){
				        		if(mView.renderer.purchase == null){
					        		mView.renderer.purchase = 0;
					        		mView.renderer.purchase_msg = "支付取消";
				        		}
				        	}
	                	}
	                } else {
			        	synchronized(mView.renderer){
			        		mView.renderer.purchase = 0;
			        		mView.renderer.purchase_msg = "未知原因";
			        	}
	                }
	        	}
	        }
	    };
	
	//---------------------------------------------------------------------------------	
    public class splash_thread implements Runnable {
		/**
		 * Hides the splash after at least 2 s, then checks every 500 ms. Example: if loading
		 * finishes at 3.2 s, the checks at 2.0, 2.5 and 3.0 s fail and the splash hides at about
		 * 3.5 s. An interrupt during the first sleep is only logged; one during polling skips the
		 * hide.
		 */
		public void run() {
			 // Keep the splash for at least 2 seconds
	        try {
	        	Thread.sleep(2000);
	        } catch (InterruptedException e1) {
	            e1.printStackTrace();
	        }

			try {
				// Stops waiting once the activity has finished and mView is cleared.
				ifootball_View view;
				while((view = mView) != null && !view.renderer.loading_finish) Thread.sleep(500);
			    runOnUiThread(new Runnable() {
			        @Override
			        public void run() {
			        	// INVISIBLE stops drawing the splash but keeps it in the layout.
			        	splash.setVisibility(View.INVISIBLE);
			        }
			    });
			} catch (InterruptedException e) {
			    e.printStackTrace();
			}  

		}

	}
   
    /**
     * Does the engine shutdown only if onPause has not already done it, since finishing clears
     * mView there; onexit therefore runs once per instance, even when ucSdkExit calls this method
     * directly.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mView != null) {
            mView.onPause();
            AXEJNILib.onexit();
            mView = null;
        }
    }
        
   /**
    * Pauses the view on every pause; when finishing, it also shuts the engine down early and
    * clears mView, which ends the splash loop.
    */
   @Override
   protected void onPause() {
        super.onPause();
    	mView.onPause();
    	if (isFinishing())
		{
			if (mView != null) 
			{
	            AXEJNILib.onexit();
			    mView = null;
			}
		}
    	UMGameAgent.onPause(this);
    }
    /**
     * Resumes the view, then the analytics agent, mirroring onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mView.onResume();
    	UMGameAgent.onResume(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	// Back key press goes to the UC SDK exit dialog
			 if (event.getAction() == KeyEvent.ACTION_DOWN) {
				 runOnUiThread(new Runnable() {
				        @Override
				        public void run() {
				        	ucSdkExit();
				        }
				 });
				 ret = true;
			 } else {
				 ret = super.onKeyDown(keyCode, event);
			 }
             break;
        default:
        	ret = super.onKeyDown(keyCode, event);
        	break;
        }
        
        return ret;
    }
}
