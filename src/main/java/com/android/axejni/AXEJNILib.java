/*
 * Bridges a native game engine, loaded from the "axejni" library, to the Android UI. The engine
 * drives frames, lifecycle and input through the native methods, and calls back into the static
 * Java methods to show a blocking progress dialog, lay a single-line text field over the game,
 * start logins and payments, and run named commands. All state lives in static fields, so setup
 * must run with the current activity before any callback that uses the activity or the dialog.
 * Calls may arrive off the UI thread: the view-touching methods store their arguments in static
 * fields and post a Runnable through runOnUiThread that reads them back.
 */
package com.android.axejni;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AXEJNILib {

	static {
       // Runs when the class is first loaded, so every native method below is bound before it can
       // be called.
       System.loadLibrary("axejni");
	}
	
	/**
	 * Current activity, replaced by each setup call; every UI post in this class goes through it.
	 */
	static ifootball_Activity activity = null;
	static EditText edit = null;
	static LinearLayout ll = null;
	static boolean keyboard_visible = false;
	static boolean edit_visible = false;
	/**
	 * Arguments of the last show_input_edit call, kept here so the posted Runnable can read them
	 * after the caller returns; a second call can overwrite them before an earlier post has run.
	 */
	static int keyboard_top = 100;
	static String input_text = "";
	static int input_lengthlimit = 0;
	static int input_l = 0;
	static int input_t = 0;
	static int input_w = 0;
	static int input_h = 0;
	static int input_a = 1;
	static int input_r = 1;
	static int input_g = 1;
	static int input_b = 1;
	static int input_is_password = 0;
	/**
	 * Last commit flag given to hide_input_edit; only 1 sends the typed text to the engine.
	 */
	static int _commit = 0;


	static ProgressDialog waiting_dialog = null;
	static String waiting_msg = "";
	/**
	 * Text handed from commoncall to its posted Runnable, shared by both the clipboard and the
	 * submit commands.
	 */
	static String _copy_string = "";
	
    /**
     * Implemented in the native library; the Java side calls these to drive frames and lifecycle
     * and to deliver text, touch, sensor, login and purchase results.
     */
    public static native void update(float deltaTime);
    public static native int render();
    public static native void init(String resourcePath,
                                   String locale,String deviceId,String channel, 
                                   int width, int height, float density);
    public static native void onpause();
    public static native void onresume();
    public static native void onexit();
    public static native void initPlatform();
	public static native void oninputend(String text);
	public static native void onpurchaseresult(int status, String msg);
	public static native void onloginparty(String party, String uid, String ticket);
	public static native void ontouch(String action,int num,float pressure,float size,float x,float y);
	public static native void onacceler(float x, float y, float z, int ms);
	

	/**
	 * Stores the activity at once but builds the dialog later on the UI thread, so a show_waiting
	 * call that comes before that post has run sees a null dialog and does nothing. The dialog is
	 * not cancelable, so only hide_waiting closes it.
	 */
	static public void setup(ifootball_Activity act)
	{
		AXEJNILib.activity = act;
	      act.runOnUiThread(new Runnable() {
	          public void run() {
	       		// A recreated activity gets its own dialog, as the old one belongs to the dead window.
	       		if(waiting_dialog == null || waiting_dialog.getOwnerActivity() != AXEJNILib.activity){
	       			waiting_dialog = new ProgressDialog(AXEJNILib.activity);
	       			waiting_dialog.setOwnerActivity(AXEJNILib.activity);
	       			waiting_dialog.setIndeterminate(true);
	       			waiting_dialog.setCancelable(false);
	       		}
	          }
		 });
	}
		
	static public int is_waiting(){
		// Returns 1 while the dialog is on screen and 0 otherwise, as an int for the native
		// caller.
		return waiting_dialog.isShowing() ? 1 : 0;
	}
	static public void show_waiting(String msg){
		// The message goes through a static field because the Runnable runs later; two quick calls
		// both show the newer message.
		waiting_msg = msg;
		if(waiting_dialog != null){
		  activity.runOnUiThread(new Runnable() {
		      public void run() {
		   		if(waiting_dialog != null){
		   			waiting_dialog.setMessage(waiting_msg);
		   			waiting_dialog.show();
		   		}	      
		      }
		  });
		}
	}
	static public void hide_waiting(){
		if(waiting_dialog != null){
		  activity.runOnUiThread(new Runnable() {
		      public void run() {
		   		if(waiting_dialog != null){
		   			waiting_dialog.cancel();
		   		}	      
		      }
		  });
		}
	}	
	/**
	 * Acts only when the field exists, is on screen and is marked visible, so repeated calls do
	 * nothing. With commit 1 the current text goes to oninputend before the keyboard hides; any
	 * other value drops it. The text is read and the keyboard hidden on the calling thread, while
	 * the field is removed from the overlay on the UI thread.
	 */
	static public void hide_input_edit(int commit){
		_commit = commit;
		if(edit != null && edit.isShown() && edit_visible){    		
    		System.out.println("hide_input_edit");
    		// Turns true into false, which blocks a second hide until show_input_edit sets it
    		// again.
    		edit_visible = !edit_visible;
    		if(_commit == 1){
				oninputend(edit.getText().toString());
    		}
			InputMethodManager inputManager = (InputMethodManager)
					    edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    	 	inputManager.hideSoftInputFromWindow(edit.getWindowToken(),0);

    	    activity.runOnUiThread(new Runnable() {
    	        public void run() {
    	        	keyboard_visible = false;
    	        	if(ll != null) ll.removeAllViews();
    	        }
    	    });
		}		
	}
	/**
	 * Places a borderless, centred, single-line field at the pixel rectangle (l, t, w, h) inside a
	 * full-screen overlay, with text colour built from a, r, g, b as in Color.argb. Example: l=40,
	 * t=300, w=400, h=60 gives a 400 by 60 field whose top-left corner sits 40 px from the left
	 * and 300 px from the top. Does nothing before setup has stored an activity.
	 */
	static public void show_input_edit(String text,int lengthlimit, int l,int t,int w,int h,int is_password, int a,int r, int g, int b){
		if(activity != null){
			input_text = text;
			input_lengthlimit = lengthlimit;
			input_l = l;
			input_t = t;
			input_w = w;
			input_h = h;
			input_a = a;
			input_r = r;
			input_g = g;
			input_b = b;
			input_is_password = is_password;
    		
      		activity.runOnUiThread(new Runnable() {
                public void run() {
                  	// A new EditText is built on every call, so text, filters and input type from
                  	// an earlier field never carry over.
                  	edit = null;
                    if(edit == null){
                    	edit = new EditText(AXEJNILib.activity);
                    	edit.setGravity(Gravity.CENTER);
                    	edit.setPadding(0, 0, 0, 0);
                    	edit.setTextSize(12);
                    	edit.setSingleLine(true);
                    	edit.setTextColor(Color.argb(input_a, input_r, input_g, input_b));
                    	edit.setBackground(null);
                    	edit.setImeOptions(EditorInfo.IME_ACTION_DONE); 
                          
                        if(ll == null || ll.getContext() != AXEJNILib.activity){ 
	                        ll = new LinearLayout(AXEJNILib.activity);
	                        ll.setOrientation(LinearLayout.VERTICAL);
		            		// The overlay layout is created once for each activity; later calls
		            		// reuse it and only swap its child.
		            		activity.addContentView(ll, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
                        }
                        // The FILL_PARENT sizes are replaced at once by the given width and
                        // height; the margins set the position, since the vertical layout stacks
                        // its child from the top-left.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
                        lp.topMargin = input_t;
                        lp.leftMargin = input_l;
                        lp.width = input_w;
                        lp.height = input_h;
                        
                        // Clearing first keeps exactly one child in the overlay: the newest field.
                        ll.removeAllViews();
                        ll.addView(edit, lp);
                    }
                    if(edit != null){
                    	// A limit of 0 or less sets an empty filter array, so the length is
                    	// unbounded. The filters are set before setText, so a starting text longer
                    	// than the limit is cut to it.
                    	if(input_lengthlimit > 0){
                    		edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(input_lengthlimit)});  
                    	}
                    	else{
                    		edit.setFilters(new InputFilter[]{});  
                    	}
                    	edit.setText(input_text);
                    	// Only 1 selects a masked password field; any other value gives plain
                    	// text.
                    	if(input_is_password == 1){
                    		edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);  
                    	} 
                    	else {
                    		edit.setInputType(InputType.TYPE_CLASS_TEXT);
                    	}
	                    edit.setVisibility(View.VISIBLE);
	                    edit_visible = true;
	                    edit.requestFocus();
		            	InputMethodManager inputManager = (InputMethodManager)
		        			    edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		            	inputManager.showSoftInput(edit, 0);
                    }
              }
          });
		}
	}
	/**
	 * Ignores party_info and returns 1 at once; the login outcome reaches the engine later through
	 * the renderer's uid, ticket and party fields.
	 */
	static public int login_party(String party_info){
		activity.ucSdkLogin();
		return 1;
	}
	/**
	 * Returns 1 once the request is handed over; the int fee widens to the float that ucSdkPay
	 * takes, and the outcome appears later in the renderer's purchase fields.
	 */
	static public int purchase(String info,int fee,String extraInfo){
		activity.ucSdkPay(info, fee, extraInfo);
		return 1;
	}
	/**
	 * Returns 1 for a known command name and 0 otherwise; the two text commands also need a
	 * non-empty argument, so ("copy_to_pasteboard", "") returns 0 and does nothing.
	 */
	static public int commoncall(String name, String arg){
		int res = 0;
		if(name.equals("copy_to_pasteboard") && !arg.isEmpty()){
			res = 1;
			_copy_string = arg;
  		activity.runOnUiThread(new Runnable() {
	        public void run() {
				ClipboardManager clip = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
			    clip.setPrimaryClip(ClipData.newPlainText("axe", _copy_string));
	        }
      	});
		}
		else if(name.equals("uc_submit") && !arg.isEmpty()){
			res = 1;
			_copy_string = arg;
	  		activity.runOnUiThread(new Runnable() {
		        public void run() {
		        	activity.ucSdkSubmitExtendData(_copy_string);
		        }
	      	});
		}
		else if(name.equals("start_motion_sensor")){
			res = 1;
			// Unlike the two text commands, the sensor commands run directly on the calling
			// thread.
			activity.mView.start_motion_sensor();
		}
		else if(name.equals("stop_motion_sensor")){
			res = 1;
			activity.mView.stop_motion_sensor();
		}
		return res;
	}
}
