package com.vellavel.game.activitys.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.vellavel.game.dialog.nocancel.NonCancelableDialogBuilder;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.ScreenConfig;
import com.vellavel.game.util.SoundManager;
import com.vellavel.game.util.UiHelper;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.GLSurfaceView;

/**
 * Base activity that hosts the cocos2d surface view and dispatches handler messages.
 */
public abstract class CCBaseActivity extends Activity {

	/** The handler. */
	protected Handler handler = new ActivityHandler(this);
	
	
	/**
	 * Inits the data.
	 */
	protected abstract void initData();
	
	
	
	/**
	 * Inits the view.
	 */
	protected  void initView() {
		// Must run after ScreenConfig.initDirector in onCreate so the director has the surface
		// before winSize is read.
		CCGLSurfaceView glView = new CCGLSurfaceView(this);
		CCDirector.sharedDirector().attachInView(glView);
		//Init the visiable size
		ScreenConfig.setVisibleSize(CCDirector.sharedDirector().winSize());
		//Set the content view
		setContentView(glView);
	}
	
	/**
	 * Handle message.
	 *
	 * @param msg the msg
	 */
	protected abstract void handleMessage(Message msg);
	
	/**
	 * Handle string message.
	 *
	 * @param msg the msg
	 */
	public void handleStringMessage(Message msg){
		String message_id = String.valueOf(msg.what);
		// Payload is stored under the message id as a string key, matching buildBundle.
		String data =  msg.getData().getString(message_id);
		UiHelper.showToast(this,data);
	}
	
	/**
	 * Handle int message; the int is passed on to the sound manager.
	 *
	 * @param msg the msg
	 */
	public void handleIntMessage(Message msg){
		try{
			String message_id = String.valueOf(msg.what);
			// A missing key yields 0, which is then queued as the effect id.
			int sound_id =  msg.getData().getInt(message_id);
			SoundManager.queueEffect(sound_id);
		}catch(Exception ex){
			AppLog.logException(ex);
		}
		
	}
	
	
	/**
	 * Build a bundle object that can be sent using a handler
	 * @param msg
	 * @param arg
	 * @return the bundle holding arg under the message id
	 */
	private Bundle buildBundle(Message msg,Object arg){
		// Only String, Integer, String[] and Integer[] are stored; any other arg, or null, gives
		// an empty bundle.
		Bundle b = new Bundle();
		String id = String.valueOf(msg.what);
		
		if(arg instanceof String){
			b.putString(id, (String) arg);
		}
		
		if(arg instanceof Integer){
			b.putInt(id,(Integer) arg);
		}
		
		if(arg instanceof String[]){
			b.putStringArray(id, (String[])arg);
		}
		
		if(arg instanceof Integer[]){
			Integer[] boxed = (Integer[]) arg;
			// Boxed values are unboxed one by one; a null element throws a NullPointerException.
			int[] values = new int[boxed.length];
			for(int i = 0; i < boxed.length; i++){
				values[i] = boxed[i];
			}
			b.putIntArray(id, values);
		}
		
		return b;
	}
	
	/**
	 * Send a message.
	 *
	 * @param msg_id
	 * @param arg
	 */
	public void sendMessage(int msg_id,Object arg){
		
		Message msg = Message.obtain();
		msg.what = msg_id;
		msg.setData(buildBundle(msg, arg));
		handler.sendMessage(msg);
	}

	/**
	 * Send an integer message. It will be handled in the handleIntMessage method
	 * @param id
	 */
	public void sendIntMessage(int id){
		// The int is sent under the fixed what value 115137; handleMessage must route that value
		// to handleIntMessage.
		sendMessage(115137,id);
	}
	
	/**
	 * Send an empty message.
	 * @param msg_id
	 */
	public void sendEmptyMessage(int msg_id){
		handler.sendEmptyMessage(msg_id);
	}
	
	/**
	 * Send parcelable through handler
	 * @param p
	 */
	public void sendParcelable(Parcelable p){
		Message msg = Message.obtain();
		// Fixed what value for callback messages; handleMessage must route 40092 to
		// handleCallbackMessage.
		msg.what = 40092;
		Bundle data = new Bundle();
		data.putParcelable(String.valueOf(msg.what), p);
		msg.setData(data);
		handler.sendMessage(msg);
	}
	
	public void handleCallbackMessage(Message msg){
		try
		{
			Parcelable p = msg.getData().getParcelable(String.valueOf(msg.what));
			if(p != null){
				// The parcelable must implement LogicalHandleCallBack, otherwise the cast throws
				// and is logged.
				LogicalHandleCallBack callback = (LogicalHandleCallBack)p;
				callback.onCallback();
			}
		} catch (Exception ex)
		{
			AppLog.logException(ex);
		}
		
	}
	
	/**
	 * Show a " Non Cancelable dialog"
	 * @param noPause
	 * @param title
	 * @param msg
	 * @param yes
	 * @param no
	 * @param yesCallback
	 * @param noCallback
	 */
	public void showDialog(boolean noPause,String title,String msg,String yes,String no,LogicalHandleCallBack yesCallback,LogicalHandleCallBack noCallback){
		// The noPause flag is set before the dialog opens, since showing it can take focus from
		// the GL view.
		GLSurfaceView.noPause = noPause;
		NonCancelableDialogBuilder.create(this)
		.setTitle(title)
		.setMessage(msg)
		.setPositiveButton(yes,new PositiveClickListener(this,yesCallback))
		.setNegativeButton(no,new NegativeClickListener(this,noCallback))
		.create()
		.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Screen and director are set up before initData and initView, which depend on them.
        super.onCreate(savedInstanceState);       
        ScreenConfig.initScreen(this);
        ScreenConfig.initDirector(this);
        initData();         
        initView();
        initListeners();  
	}
		
	
	/**
	 * Inits the listeners.
	 */
	protected abstract void initListeners();
	
	
}
