/*
 * Full-screen Android dialog showing a pay tip with a start button and a close button on an
 * absolute layout, with positions given in design units and scaled by ScreenConfig. onCreate
 * builds the views, sizes the window and starts a thread that, while running is true, has
 * pulseHandler toggle the start button's size every 300 ms. The running flag is shared by that
 * thread and the two click listeners; cancelling or either click clears it, which ends the pulse.
 */
package com.vellavel.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.ScreenConfig;
import com.vellavel.ttqsgsms.R;

import org.cocos2d.opengl.GLSurfaceView;

/**
 * 支付提示对话框
 */
public class PayTipsDialog extends Dialog {
	/**
	 * Holds 0 or 1; the pulse thread sends it, and the handler flips it.
	 */
	int pulseState;//心跳所需变量
	Button startButton;

	private AbsoluteLayout contentLayout;
	private Button closeButton;
	
	private LogicalHandleCallBack dismissCallback;
	
	boolean running = true;
	public void setRunning(boolean running){
		this.running = running;
	}
	public boolean isRunning(){
		return running;
	}
	
	private PayTipsDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen1);
	}
	
	private Bitmap loadBitmap(int resId) {
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeResource(this.getContext().getResources(), resId);
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return bmp;
	}
	
	public static PayTipsDialog create(Context context){
		return new PayTipsDialog(context);
	}
	
	/**
	 * Design coordinates are multiplied by the scale factors and truncated to int; with scaleX
	 * 1.5, x 457 becomes 685 and width 292 becomes 438.
	 */
	final void placeView(View v, float x, float y, float w, float h){
		if(v!=null){
			float realX = ScreenConfig.scaleX*x;
			float realY = ScreenConfig.scaleY*y;
			float realW = ScreenConfig.scaleX*w;
			float realH = ScreenConfig.scaleY*h;
			AbsoluteLayout.LayoutParams pm = new AbsoluteLayout.LayoutParams((int)realW, (int)realH, (int)realX, (int)realY);
			v.setLayoutParams(pm);
			v.layout((int)realX, (int)realY, (int)(realX+realW), (int)(realY+realH));
		}
	}
	
	private void initContentLayout() {
		contentLayout = new AbsoluteLayout(getContext());
	}

	/**开始按钮*/
	private void initStartButton() {
		startButton=new Button(getContext());
		startButton.setBackgroundResource(R.drawable.ui_paytips_dialog_start_btn_onclick_status);
		placeView(startButton, 457, 361, 292, 98);
		startButton.setOnClickListener(new StartClickListener(this));
	}
	
	/**关闭按钮*/
	private void initCloseButton() {
		closeButton=new Button(getContext());
		closeButton.setBackgroundResource(R.drawable.sms_billing_dialog_btn_close_selected1);
		placeView(closeButton, 30, 30, 42, 43);
		closeButton.setOnClickListener(new CloseClickListener(this));
	}

	final void notifyDismiss() {
		if (dismissCallback != null) {
			dismissCallback.onCallback();
		}
	}
	
	public void addViewIfAbsent(ViewGroup parent,View child){
		if (parent!=null&&child!=null) {
			// Skips the child if it already has this parent, so repeated calls do not add it
			// twice.
			if(!parent.equals(child.getParent())){
				parent.addView(child);
			}
		}
	}
	public void setDismissCallback(LogicalHandleCallBack c) {
		dismissCallback = c;
	}
	
	//--------------------内部跳动--------------------------------------------------
	public Handler pulseHandler=new PayTipsPulseHandler(PayTipsDialog.this);
	
	public void setupContent(){
		PayTipsDialog dialog=PayTipsDialog.this;
		dialog.initContentLayout();
		dialog.initStartButton();
		dialog.initCloseButton();
		
		dialog.addViewIfAbsent(contentLayout, startButton);
		dialog.addViewIfAbsent(contentLayout, closeButton);
		
		setContentView(contentLayout);
		
		applyWindowSize();
		
		//跳动
		new Thread(new PayTipsPulseRunnable(PayTipsDialog.this)).start();
	}
	
	public void stopRunning(){
		running=false;
	}
	/**
	 * Only a showing dialog is cancelled and stops the pulse; on a hidden dialog this does
	 * nothing.
	 */
	@Override
	public void cancel(){
		if(isShowing()) {
			super.cancel();
			stopRunning();
		}
	}

	public void applyWindowSize() {
		try {
			Window win = this.getWindow();
			WindowManager.LayoutParams params = win.getAttributes();
			float width = 773f;
			float height = 480f;
			// Rounded rather than truncated: at scale 1.5 the window becomes 1160x720.
			params.width = Math.round(width * ScreenConfig.scaleX);
			params.height = Math.round(height * ScreenConfig.scaleY);
			win.setBackgroundDrawable(new BitmapDrawable(loadBitmap(R.drawable.ui_paytips_dialog_bg)));
			win.setAttributes(params);
			
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}
	
	//-------------------------点击间隔--------------------------------------------------------------
	private long lastClickTime = 0;
	private float clickIntervalSeconds = 1.5F;
	
	/**
	 * With the 1.5 s gap, clicks at t, t+1000 ms and t+1500 ms give true, false, true; a refused
	 * click does not move lastClickTime.
	 */
	public boolean tryAcquireClick() {
		long interval = (long) (clickIntervalSeconds * 1000);
		long now = System.currentTimeMillis();
		if (now - lastClickTime >= interval) {
			lastClickTime = System.currentTimeMillis();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back key cannot dismiss it, so closing goes through the buttons or through code.
		setCancelable(false);
		PayTipsDialog dialog=PayTipsDialog.this;
		dialog.setupContent();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key is consumed so that it cannot act while the dialog shows.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void show(){
		// Sets the GLSurfaceView.noPause flag before showing, and shows only if not already
		// showing.
		GLSurfaceView.noPause=true;
		if(!isShowing()){
			super.show();
		}
	}
}
