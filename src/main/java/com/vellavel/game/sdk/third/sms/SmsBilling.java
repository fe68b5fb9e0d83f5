/*
 * Singleton that prepares and launches SMS purchases for the game's items. init must run first
 * with the game activity as context. It reads two values from GamePlatFormDelegate, fills the
 * prompt-parameter and SMS-list tables for indices 0 to 6, and opens a SharedPreferences store
 * with one counter per index. showBilling stores the callback and posts a BillingTask to the UI
 * thread, which shows either a confirmation alert or SMSBillingDialog. Lookups such as
 * getPromptText and getSendLimit read the tables built by init.
 */
package com.vellavel.game.sdk.third.sms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.vellavel.game.activityshuiguo.GameActivityshuiguo;
import com.vellavel.game.model.ItemState;
import com.vellavel.game.sdk.platform.GamePlatFormDelegate;
import com.vellavel.game.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmsBilling {
	
	/**
	 * The constructor is private, so getInstance always returns this object; the field itself is
	 * public and not final.
	 */
	public static SmsBilling INSTANCE = new SmsBilling();
	
	public static String SEND_ACTION = "SMS_SEND_ACTIOIN";
	
	public static String DELIVERED_ACTION = "SMS_DELIVERED_ACTION";

	/**
	 * Set by init. It must be a GameActivityshuiguo, because loadPrefs and showBilling cast it.
	 */
	private Context context;

	/**
	 * The last callback passed to showBilling or setCallback, returned by getCallback. A newer
	 * purchase replaces it for every dialog that reads it.
	 */
	private BillingCallback callback;
	
	private SharedPreferences prefs;

    /**
     * itemDescriptions and itemNames are indexed by item index 1 to 6, the values toPriceIndex
     * returns; element 0 is empty because index 0 skips the alert.
     */
    String[] itemDescriptions = new String[]{ "", "'时间沙漏'一元增加10秒游戏时间，立即使用", "二元重新开始本关卡，并累计当前积分",
            "获得双倍积分，一元所有积分X2", "获得3秒内不断涌出大量水果，一元助你顺利过关",
            "四元永久获得烈焰刀锋，总积分额外增加20%！", "六元永久获得终结者，切走所有炸弹，不限制次数的"};
    String[] itemNames = new String[]{ "", "延长游戏时间", "复活", "一元双倍积分", "3次鲜果盛宴", "烈焰刀锋", "终结者"};

    /**
     * Maps each index to a String[] holding {send limit as a decimal string, prompt text};
     * initPrompts fills it.
     */
    private HashMap promptTexts = new HashMap();

	/**
	 * channelId and channelIndex both stay -1 until init loads them.
	 */
	private int channelId = -1;
	
	private int channelIndex = -1;

	/**
	 * Maps each index to a List of SmsMessage, read through getSmsList.
	 */
	private HashMap smsLists = new HashMap();

	private HashMap spareTable = new HashMap();

	private HashMap extraTable = new HashMap();

	private SmsBilling() {}
	
	@SuppressWarnings("unchecked")
	private List createSmsList(int count, String content, String number)
	{
		List list = new ArrayList();
        for(int i = 0; i < count; i++) {
            SmsMessage message = new SmsMessage();
            message.content = content;
            message.number = number;
            list.add(message);
        }
		return list;

	}
	@SuppressWarnings("unchecked")
	private void putSmsList(int listId, List smsList)
	{
		smsLists.put(listId, smsList);
	}

    @SuppressWarnings("unchecked")
    private void putPromptParams(int channelId, String... promptParams)
    {
        promptTexts.put(channelId, promptParams);
    }

	// Maps an item type to its billing point index, or -1 if it has none.
	public static int toPriceIndex(ItemState item)
	{
		// The mapping does not follow type order: 600002 gives 3 and 600003 gives 2. Types with no
		// case, such as 600005, give -1.
		int priceIndex = -1;							
    	switch(item.getType())
    	{    		    		
    		case 600001:
    			priceIndex = 1;
    			break;
    		case 600002:
    			priceIndex = 3;
    			break;
    		case 600003:
    			priceIndex = 2;
    			break;
    		case 600004:
    			priceIndex = 4;
    			break;
            case 600007:
                priceIndex = 5;
                break;
            case 600008:
                priceIndex = 6;
                break;
    	}
    	return priceIndex;
	}
	
	public static SmsBilling getInstance()
	{
		return INSTANCE;
	}

    private void loadChannelId(Context context) {
        channelId = GamePlatFormDelegate.getInstance().getCompanyId(context);
	}

    private void initPrompts()
    {
        // Index 0 is the game-activation purchase. The first parameter is the send limit that
        // getSendLimit parses, and the second is the text that getPromptText returns.
        putPromptParams(0, "4", "尊敬的用户，您即将购买“激活游戏”信息费4元，需发送1条短信，4元/条（不含通信费）是否发送？");
		// 延长游戏时间
        putPromptParams(1, "1", "尊敬的用户，您即将购买“延长游戏时间”信息费1元，需发送1条短信，1元/条（不含通信费）是否发送？");
        putPromptParams(2, "2", "尊敬的用户，您即将购买“复活”信息费2元，需发送1条短信，2元/条（不含通信费）是否发送？");
		// 1元双倍积分
        putPromptParams(3, "1", "尊敬的用户，您即将购买“一元双倍积分”信息费1元，需发送1条短信，1元/条（不含通信费）是否发送？");
        putPromptParams(4, "1", "尊敬的用户，您即将购买“3次鲜果盛宴”信息费1元，需发送1条短信，1元/条（不含通信费）是否发送？");
		// 4元烈焰刀锋
        putPromptParams(5, "4", "尊敬的用户，您即将购买“烈焰刀锋”信息费4元，需发送1条短信，4元/条（不含通信费）是否发送？");
        putPromptParams(6, "6", "尊敬的用户，您即将购买“终结者”信息费6元，需发送1条短信，6元/条（不含通信费）是否发送？");
    }

    private void loadChannelIndex(Context context) {
        channelIndex = GamePlatFormDelegate.getInstance().getAppId(context);
    }

	@SuppressWarnings("unchecked")
	private void initSmsTable() {

        String content = "YX,<APP_ID>,1,<PAY_KEY_1>,<CHANNEL_ID>,<CP_ID>";
        String content1 = "YX,<APP_ID>,2,<PAY_KEY_2>,<CHANNEL_ID>,<CP_ID>";
        String content2 = "YX,<APP_ID>,3,<PAY_KEY_3>,<CHANNEL_ID>,<CP_ID>";
        String content3 = "YX,<APP_ID>,4,<PAY_KEY_4>,<CHANNEL_ID>,<CP_ID>";
        String content4 = "YX,<APP_ID>,5,<PAY_KEY_5>,<CHANNEL_ID>,<CP_ID>";
        String content5 = "YX,<APP_ID>,6,<PAY_KEY_6>,<CHANNEL_ID>,<CP_ID>";
        String content6 = "YX,<APP_ID>,7,<PAY_KEY_7>,<CHANNEL_ID>,<CP_ID>";
        // Each of indices 0 to 6 gets a one-message list, and all of them share one destination
        // number.
        putSmsList(0, createSmsList(1, content, "10658077016611"));
        putSmsList(1, createSmsList(1, content1, "10658077016611"));
        putSmsList(2, createSmsList(1, content2, "10658077016611"));
        putSmsList(3, createSmsList(1, content3, "10658077016611"));
        putSmsList(4, createSmsList(1, content4, "10658077016611"));
        putSmsList(5, createSmsList(1, content5, "10658077016611"));
        putSmsList(6, createSmsList(1, content6, "10658077016611"));
	}

    private void loadPrefs()
    {
        // The cast requires context to be GameActivityshuiguo; MODE_PRIVATE keeps the store
        // private to the app.
        prefs = ((GameActivityshuiguo) context).getSharedPreferences("sms_billing_data", Context.MODE_PRIVATE);
    }

    private void initPrefsDefaults()
    {
        // Counters are seeded only when the store is completely empty, so existing counts survive
        // restarts.
        if(prefs.getAll().isEmpty())
        {
            // 初始池
            setCount(0, 0);
            setCount(1, 0);
            setCount(2, 0);
            setCount(3, 0);
            setCount(4, 0);
            setCount(5, 0);
            setCount(6, 0);
        }
    }

    public int getCount(int channelId)
    {
        // Counters are keyed by the index as a decimal string; -1 means no counter is stored.
        return prefs.getInt(channelId + "", -1);
    }

    /**
     * Writes synchronously with commit and reads the value back. The return is the stored value,
     * or -1 if the write threw.
     */
    public int saveInt(String key, int value)
    {
        int ret = -1;
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.commit();
            ret = prefs.getInt(key, -1);
        } catch(Exception e)
        {
            AppLog.logException(e);
        }
        return ret;
    }

    /**
     * The count wraps to 0 on reaching max: 2 with max 4 becomes 3, and 3 with max 4 becomes 0. A
     * missing counter (-1) becomes 0.
     */
    public void incrementCount(int channelId, int max)
    {
        int newCount = getCount(channelId);
        newCount++;
        if(newCount >= max)
        {
            newCount = 0;
        }
        setCount(channelId, newCount);
    }

	/**
	 * Order matters: loadPrefs needs context, and initPrefsDefaults needs prefs. Calling init
	 * again rebuilds the tables with the same entries.
	 */
	public void init(Context context) {
		this.context = context;
        loadChannelIndex(context);
        loadChannelId(context);
        initPrompts();
		initSmsTable();
        loadPrefs();
        initPrefsDefaults();
	}

    public void setCallback(BillingCallback billingCallback) {
        callback = billingCallback;
    }

    /**
     * The callback is stored globally before posting, because the index-0 dialog path reads it
     * through getCallback. If context is not a GameActivityshuiguo, the ClassCastException is
     * logged and the callback is never called.
     */
    public void showBilling(final BillingCallback smsCallback , final int channelId) {
        try{
            setCallback(smsCallback);
            final GameActivityshuiguo activity = (GameActivityshuiguo) context;
            activity.runOnUiThread(new BillingTask(this, channelId, activity, smsCallback));
        } catch(Exception e)
        {
            AppLog.logException(e);
        }
    }

    public int getSendLimit(int index)
    {
        // Parses the first prompt parameter: for example, index 6 gives 6. An index without
        // prompts throws a NullPointerException.
        return Integer.parseInt(((String[]) promptTexts.get(index))[0]);
    }

    public BillingCallback getCallback() {
        return callback;
    }

    public void setCount(int channelId, int count) {
		saveInt(String.valueOf(channelId), count);
	}

    public String getPromptText(int index)
    {
        // Returns the second prompt parameter, so it needs an index from 0 to 6 that initPrompts
        // filled.
        return ((String[]) this.promptTexts.get(index))[1];
    }

    /**
     * Only id 0 selects the SMS table, and index picks the list that initSmsTable built; any other
     * id returns null.
     */
    public List getSmsList(int id, int index)
    {
        List smsList = null;
        switch(id)
        {
            case 0:
                smsList = (List) smsLists.get(index);
                break;
        }
        return smsList;
    }

    /**
     * Posted to the UI thread to open the purchase dialog for one item index. A nonzero index first
     * shows a plain confirm/cancel alert built from itemNames and itemDescriptions. Index 0 opens
     * the full SMSBillingDialog.
     */
    static class BillingTask implements Runnable {

        final SmsBilling billing;

        private final int channelId;

        private final GameActivityshuiguo activity;

        private final BillingCallback smsCallback;

        BillingTask(SmsBilling billing, int channelId, GameActivityshuiguo activity, BillingCallback smsCallback) {
            this.billing = billing;
            this.channelId = channelId;
            this.activity = activity;
            this.smsCallback = smsCallback;
        }

        public void run() {
            try {
                // The alert reads itemDescriptions and itemNames at this index, so it must be 1 to
                // 6. Other values throw ArrayIndexOutOfBoundsException, which is caught and logged
                // below.
                if (this.channelId != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setMessage(this.billing.itemDescriptions[this.channelId]);
                    builder.setTitle(this.billing.itemNames[this.channelId]);
                    // Confirm opens SMSBillingDialog through BillingDialogClickListener; cancel
                    // dismisses the alert and reports onCancel to smsCallback.
                    builder.setPositiveButton("确定", new BillingDialogClickListener(this, this.activity, this.channelId));
                    builder.setNegativeButton("取消", new DismissClickListener(this, this.smsCallback));
                    builder.create().show();
                    return;
                }
                // This path uses the billing's stored callback, not the one passed into this object.
                SMSBillingDialog.create(this.activity, this.channelId, this.billing.getCallback()).show();
            } catch (Exception e) {
                // Failures are only logged, and no callback is told about them.
                AppLog.logException(e);
            }
        }
    }
}
