/*
 * Fullscreen billing dialog that sends a queue of SMS messages for one billing entry and reports
 * the outcome through a BillingCallback. The constructor sets the entry index, registers its two
 * receivers and queues the messages that SmsBilling has not yet counted as sent. onCreate builds
 * the scaled layout. sendNextSms sends the head of the queue. The receiver routes each send result
 * to onSmsSent, which counts the message and sends the next, or to onSmsFailed. When the queue is
 * empty, or on failure, the dialog cancels itself, which unregisters the receivers and clears all
 * state, and then the callback runs.
 */
package com.vellavel.game.sdk.third.sms;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.gsm.SmsManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.ScreenConfig;
import com.vellavel.ttqsgsms.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class SMSBillingDialog extends Dialog {
    static final String EXTRA_REQUEST_TOKEN = "request_token";
    /**
     * Random value unique to each dialog. It is put into every outgoing PendingIntent and checked
     * by matchesRequest, so one dialog's receivers ignore results meant for another.
     */
    private final String requestToken = Long.toHexString(new SecureRandom().nextLong());
    private BitmapDrawable[] backgrounds;
    BillingCallback callback;
    /**
     * Total number of messages in the entry's SMS list, not the number still queued. It is passed
     * to SmsBilling.incrementCount after each message is sent.
     */
    private int itemCount;
    Button leftAltButton;
    Button leftButton;
    private long lastSendTime;
    private long intervalMillis;
    int mode;
    OutlineTextView titleView;
    OutlineTextView messageView;
    Button rightAltButton;
    Button rightButton;
    View processingView;
    private SMSBillingDialog$SMSReceiver sentReceiver;
    private SMSBillingDialog$SMSReceiver deliveredReceiver;
    /**
     * Queue of SmsMessage objects still to send. Index 0 is always the message currently being
     * sent.
     */
    private List pendingSms;
    private boolean enabled;
    private AbsoluteLayout rootLayout;
    int startIndex;

    public SMSBillingDialog(Context context, int startIndex, BillingCallback callback) {
        super(context, R.style.Dialog_Fullscreen1);
        this.startIndex = -1;
        this.pendingSms = new ArrayList();
        this.enabled = true;
        // startIndex has to be set before loadPendingSms, because that method reads it to choose
        // the message list.
        setStartIndex(startIndex);
        this.registerSentReceiver();
        this.registerDeliveredReceiver();
        this.loadPendingSms();
        this.setCallback(callback);
    }

    public static int scaleByScreenHeight(Context context, int original) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        // Scales a size from a 1280-pixel reference height to the real screen. For example,
        // original 46 on a 720-pixel-high display gives 720 * 46 / 1280 = 25.875, which is cut to
        // 25.
        return (int) ((((float) dm.heightPixels) * ((float) original)) / 1280.0f);
    }

    public static SMSBillingDialog create(Context context, int startIndex, BillingCallback callback) {
        return new SMSBillingDialog(context, startIndex, callback);
    }

    void setViewsVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View setVisibility : views) {
            setVisibility.setVisibility(visibility);
        }
    }

    /**
     * Takes coordinates in design units and multiplies them by the global screen scale factors.
     * For example, x = 80 with scaleX = 1.5 places the view at 120 pixels. The same rectangle is
     * set both as AbsoluteLayout params and as the immediate layout, and a null view is ignored.
     */
    private void layoutView(View view, float x, float y, float width, float height) {
        if (view != null) {
            float scaledLeft = x * ScreenConfig.scaleX;
            float scaledTop = y * ScreenConfig.scaleY;
            float scaledWidth = width * ScreenConfig.scaleX;
            float scaledHeight = height * ScreenConfig.scaleY;
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams((int) scaledWidth, (int) scaledHeight, (int) scaledLeft, (int) scaledTop);
            view.setLayoutParams(params);
            view.layout((int) scaledLeft, (int) scaledTop, (int) (scaledLeft + scaledWidth), (int) (scaledTop + scaledHeight));
        }
    }

    // Gives the listener classes of this package access to setViewsVisibility.
    static void access$100(SMSBillingDialog dialog, int visibility, View[] views) {
        dialog.setViewsVisibility(visibility, views);
    }

    private void buildTitle(String text) {
        this.titleView = new OutlineTextView(this.getContext());
        // Font size is scaled by screen height only, while position and size go through the x and
        // y scale factors.
        this.titleView.setTextSizePx(scaleByScreenHeight(this.getContext(), 46));
        // Style 1 is Typeface.BOLD.
        this.titleView.setTypeface(Typeface.defaultFromStyle(1));
        this.titleView.setTextColor(Color.argb(255, 0, 0, 0));
        this.titleView.setContent(text, 416.0f, 44.0f);
        this.titleView.setPosition(58.0f, 73.0f);
    }

    private void prepareBackground(int index) {
    }

    /**
     * Returns null and logs if decoding fails, so a failed image does not stop the dialog from
     * being built.
     */
    private Bitmap loadBitmap(int resourceId) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), resourceId);
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
        return bitmap;
    }

    private void registerSentReceiver() {
        this.sentReceiver = new SMSBillingDialog$SMSReceiver(this);
        IntentFilter nFilter = new IntentFilter(SmsBilling.SEND_ACTION);
        // Registered on the dialog's own context when the dialog is constructed, so results are
        // caught even before the dialog is shown.
        getContext().registerReceiver(sentReceiver, nFilter);
    }

    /**
     * Both receivers are unregistered in one try block. An exception, for example from a receiver
     * that is not registered, is logged and not thrown.
     */
    private void unregisterReceivers() {
        try {
            this.getContext().unregisterReceiver(this.sentReceiver);
            this.getContext().unregisterReceiver(this.deliveredReceiver);
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    private void registerDeliveredReceiver() {
        this.deliveredReceiver = new SMSBillingDialog$SMSReceiver(this);
        IntentFilter intentFilter = new IntentFilter(SmsBilling.DELIVERED_ACTION);
        this.getContext().registerReceiver(this.deliveredReceiver, intentFilter);
    }

    private void loadBackgrounds() {
        // Two backgrounds, so applyWindowBackground accepts only index 0 or 1.
        this.backgrounds = new BitmapDrawable[2];
        this.backgrounds[0] = new BitmapDrawable(loadBitmap(R.drawable.sms_billing_dialog_bg_1));
        this.backgrounds[1] = new BitmapDrawable(loadBitmap(R.drawable.sms_billing_dialog_bg_2));
    }

    private void createRootLayout() {
        rootLayout = new AbsoluteLayout(getContext());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    }

    private void createLeftButtons() {
        leftButton = new Button(getContext());
        leftButton.setBackgroundResource(R.drawable.sms_billing_btn_onclick_status_x_1);
        layoutView(leftButton, 80.0f, 230.0f, 141.0f, 40.0f);
        // The processing view uses the same rectangle as the left button, so it can appear in the
        // button's place. It starts INVISIBLE (4).
        processingView = new View(getContext());
        processingView.setBackgroundResource(R.drawable.sms_billing_dialog_img_processing);
        processingView.setVisibility(4);
        layoutView(processingView, 80.0f, 230.0f, 141.0f, 40.0f);
        leftButton.setOnClickListener(new ConfirmClickListener(this));
    }

    private void createRightButton() {
        rightButton = new Button(getContext());
        rightButton.setBackgroundResource(R.drawable.sms_billing_btn_onclick_status_x_4);
        layoutView(rightButton, 300.0f, 230.0f, 141.0f, 40.0f);
        rightButton.setOnClickListener(new CancelClickListener(this));
    }

    private void createRightAltButton() {
        rightAltButton = new Button(getContext());
        rightAltButton.setBackgroundResource(R.drawable.sms_billing_btn_onclick_status_x_2);
        // Both alternate buttons start INVISIBLE and sit in a different, larger rectangle than the
        // main buttons.
        rightAltButton.setVisibility(4);
        layoutView(rightAltButton, 295.0f, 188.0f, 146.0f, 55.0f);
        rightAltButton.setOnClickListener(new CloseClickListener(this));
    }

    private void createLeftAltButton() {
        leftAltButton = new Button(getContext());
        leftAltButton.setBackgroundResource(R.drawable.sms_billing_btn_onclick_status_x_3);
        leftAltButton.setVisibility(4);
        layoutView(leftAltButton, 82.0f, 188.0f, 146.0f, 55.0f);
        leftAltButton.setOnClickListener(new ExpandClickListener(this));
    }

    /**
     * Runs when a send succeeds. The head of the queue is removed first, so the next sendNextSms
     * picks the following message. The callback is saved before cancel because cancel calls reset,
     * which clears it. Exceptions are logged.
     */
    final void onSmsSent() {
        try {
            this.pendingSms.remove(0);
            SmsBilling.getInstance().incrementCount(this.getStartIndex(), this.getItemCount());
            if (!this.pendingSms.isEmpty()) {
                this.sendNextSms(this.getStartIndex());
            } else {
                // The queue is empty, so every message in this entry has been sent. The dialog
                // closes and the callback's onRetry runs.
                BillingCallback cb = this.callback;
                this.cancel();
                cb.onRetry();
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * Any send failure ends the whole entry. The remaining queue is dropped by cancel, and
     * onConfirm runs on the saved callback.
     */
    final void onSmsFailed() {
        try {
            BillingCallback cb = this.callback;
            this.cancel();
            cb.onConfirm();
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    final boolean matchesRequest(Intent intent) {
        return intent != null && this.requestToken.equals(intent.getStringExtra(EXTRA_REQUEST_TOKEN));
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public void setStartIndex(int index) {
        this.startIndex = index;
    }

    public void addViewSafely(ViewGroup parent, View child) {
        if (parent != null && child != null && !parent.equals(child.getParent())) {
            parent.addView(child);
        }
    }

    public void setCallback(BillingCallback callback) {
        this.callback = callback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Works as a rate limit. interval is in seconds: 1.5 becomes 1500 ms, and any call within 1500
     * ms of the last successful call returns false. On true it records the current time. Because
     * lastSendTime starts at 0, the first call always passes.
     */
    public boolean isIntervalElapsed(float interval) {
        this.intervalMillis = (long) (1000.0f * interval);
        if (System.currentTimeMillis() - this.lastSendTime < this.intervalMillis) {
            return false;
        }
        this.lastSendTime = System.currentTimeMillis();
        return true;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Queues only the messages from the already-sent count onward. For example, 3 messages with a
     * count of 1 queue items 1 and 2. If the count is equal to or greater than the list size, the
     * queue stays empty.
     */
    public void loadPendingSms() {
        int count = SmsBilling.getInstance().getCount(this.startIndex);
        List smsList = SmsBilling.getInstance().getSmsList(0, this.startIndex);
        this.setItemCount(smsList.size());
        int i = count;
        while (i < this.getItemCount()) {
            SmsMessage smsMessage = (SmsMessage) smsList.get(i);
            this.pendingSms.add(smsMessage);
            ++i;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Does nothing unless the dialog is showing. When it is showing, the steps run in order: close
     * the dialog, unregister receivers, then clear all references.
     */
    public void cancel() {
        if (this.isShowing()) {
            super.cancel();
            this.unregisterReceivers();
            this.reset();
        }
    }

    /**
     * Sizes the window to a 519 by 299 design box scaled to the screen, and applies one of the
     * loaded backgrounds. A call before loadBackgrounds, or with an index other than 0 or 1, is
     * caught and logged.
     */
    public void applyWindowBackground(int index) {
        try {
            Window window = this.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = Math.round(519.0f * ScreenConfig.scaleX);
            layoutParams.height = Math.round(299.0f * ScreenConfig.scaleY);
            window.setBackgroundDrawable(this.backgrounds[index]);
            window.setAttributes(layoutParams);
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * The root layout and backgrounds must exist before views are added and the background is
     * applied. addViewSafely skips any view that is still null.
     */
    public void buildContent() {
        this.createRootLayout();
        this.loadBackgrounds();
        String promptText = SmsBilling.getInstance().getPromptText(this.getStartIndex());
        this.buildTitle(promptText);
        int limit = SmsBilling.getInstance().getSendLimit(this.getStartIndex());
        this.prepareBackground(limit);
        this.createLeftButtons();
        this.createRightButton();
        this.createRightAltButton();
        this.createLeftAltButton();
        addViewSafely(this.rootLayout, this.titleView);
        addViewSafely(this.rootLayout, this.messageView);
        addViewSafely(this.rootLayout, this.leftButton);
        addViewSafely(this.rootLayout, this.processingView);
        addViewSafely(this.rootLayout, this.rightButton);
        addViewSafely(this.rootLayout, this.rightAltButton);
        addViewSafely(this.rootLayout, this.leftAltButton);
        this.setContentView(this.rootLayout);
        this.applyWindowBackground(0);
    }

    /**
     * Sends only the head of the queue. The queue moves on later, in onSmsSent, when the send
     * result arrives. Both intents are limited to this app's package and carry the request token.
     */
    public void sendNextSms(int index) {
        try {
            if (!this.pendingSms.isEmpty()) {
                SmsManager smsManager = SmsManager.getDefault();
                Intent sentIntent = new Intent(SmsBilling.SEND_ACTION);
                sentIntent.setPackage(this.getContext().getPackageName());
                sentIntent.putExtra(EXTRA_REQUEST_TOKEN, this.requestToken);
                // Request code 0 with FLAG_UPDATE_CURRENT means each send reuses the same
                // PendingIntent for this action and replaces its extras. The sent and delivered
                // intents stay separate because their actions differ.
                PendingIntent sentPendingIntent = PendingIntent.getBroadcast(this.getContext(), 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Intent deliverIntent = new Intent(SmsBilling.DELIVERED_ACTION);
                deliverIntent.setPackage(this.getContext().getPackageName());
                deliverIntent.putExtra(EXTRA_REQUEST_TOKEN, this.requestToken);
                PendingIntent deliverPendingIntent = PendingIntent.getBroadcast(this.getContext(), 0, deliverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                SmsMessage smsMessage = (SmsMessage) this.pendingSms.get(0);
                AppLog.logTagged("Test", "短信指令=" + smsMessage.content + ",发送号码=" + smsMessage.number);
                smsManager.sendTextMessage(smsMessage.number, null, smsMessage.content, sentPendingIntent, deliverPendingIntent);
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * Called from cancel after the receivers are unregistered. It drops every view, receiver and
     * callback reference and sets the queue to null, so this dialog cannot send again. It zeroes
     * the timing fields, so isIntervalElapsed would pass at once.
     */
    public void reset() {
        int i;
        if (this.pendingSms != null) {
            this.pendingSms.clear();
        }
        if (this.backgrounds != null) {
            i = 0;
            while (i < this.backgrounds.length) {
                this.backgrounds[i] = null;
                ++i;
            }
        }
        this.leftAltButton = null;
        this.pendingSms = null;
        this.callback = null;
        this.rightButton = null;
        this.leftButton = null;
        this.deliveredReceiver = null;
        this.titleView = null;
        this.backgrounds = null;
        this.rootLayout = null;
        this.messageView = null;
        this.rightAltButton = null;
        this.sentReceiver = null;
        this.processingView = null;
        this.intervalMillis = 0;
        this.lastSendTime = 0;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the back key does not close the dialog. The dialog closes only
        // through cancel.
        this.setCancelable(false);
        this.buildContent();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 84 is KeyEvent.KEYCODE_SEARCH. It is consumed here, and all other keys go to
        // Dialog.
        return keyCode == 84 ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the dialog only when it is not already showing, so repeated calls do nothing.
     */
    public void show() {
        if (!this.isShowing()) {
            super.show();
        }
    }
}
