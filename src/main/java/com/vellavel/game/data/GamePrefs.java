/*
 * Keeps game settings and achievement progress in a private SharedPreferences file, through one
 * instance built when the class loads. The constructor opens the file from the running activity
 * and then seeds defaults, so CCDirector.theApp must already hold a GameActivityshuiguo before the
 * first call. Achievement records are comma-separated strings keyed by achievement ID: "done"
 * alone, "done,count,max", or, for 300002 only, "done,count,max,lastType". A record that becomes
 * done shows an achievement dialog on the given layer.
 */
package com.vellavel.game.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellavel.game.activityshuiguo.GameActivityshuiguo;
import com.vellavel.game.dialog.AchievementToastDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.sdk.platform.GamePlatFormDelegate;
import com.vellavel.game.util.AppLog;

import org.cocos2d.nodes.CCDirector;

/**
 * 游戏配置管理类<br/>
 */
public class GamePrefs
{
	// 游戏配置管理器实例
	private static GamePrefs instance = new GamePrefs();

	// Android存储管理器
	private static SharedPreferences prefs;

	/**
	 * 构造方法
	 */
	private GamePrefs()
	{
		// Any failure here, such as the activity not being available yet, is only logged, and
		// prefs then stays unset for every later call.
		try
		{
			// initPrefs must run first because initDefaults reads prefs.
			initPrefs();
			initDefaults();
		}
		catch (Exception e)
		{
			AppLog.logException(e);
		}
	}

	/**
	 * 静态工厂方法<br/>
	 * 
	 * @return 游戏配置管理器
	 */
	public static GamePrefs getInstance()
	{
		return instance;
	}
	
	/**
	 * 存储字符串参数<br/>
	 * 
	 * @param key 参数名
	 * @param data 数据内容
	 * @return 存储后读取的值
	 */
	private String saveString(String key, String data)
	{
		try {
			SharedPreferences.Editor edt = prefs.edit();
			edt.putString(key, data);
			// commit writes synchronously; the value is then read back, so the caller gets what
			// was actually stored, or null if anything threw.
			edt.commit();
			return prefs.getString(key, null);
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return null;
	}
	
	/**
	 * 存储布尔型参数<br/>
	 * 
	 * @param key 参数名
	 * @param data 数据内容
	 * @return 存储后读取的值
	 */
	private boolean saveBoolean(String key, boolean data)
	{
		try {
			SharedPreferences.Editor edt = prefs.edit();
			edt.putBoolean(key, data);
			edt.commit();
			// Returns false both on failure and when false was stored, so callers cannot tell
			// these apart.
			return prefs.getBoolean(key, false);
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return false;
	}
	
	/**
	 * 弹出对话框<br/>
	 * 
	 * @param layer 显示对话框的层
	 * @param type 成就ID
	 */
	private void showItemDialog(CCGameLayer layer, int type)
	{
		// Progress is already saved when this runs; the dialog is only skipped when the layer is
		// null or not running.
		if (layer != null && layer.isRunning())
		{
			AchievementToastDialog.create(layer, AchievementCache.initCache().getAchievement(type)).show();
		}
	}
	
	/**
	 * 初始化游戏配置管理器<br/>
	 */
	private void initPrefs()
	{
		// The cast requires theApp to be a GameActivityshuiguo.
		prefs = ((GameActivityshuiguo) CCDirector.theApp).getSharedPreferences("storage_userdata", Context.MODE_PRIVATE);
	}
	
	/**
	 * 设置教学点<br/>
	 * 
	 * @param tag 教学点ID
	 * @param flag 教学点标记
	 */
	public void setTeachingPoint(int tag, boolean flag)
	{
		// Only tags 1 and 3 are stored; any other tag is ignored.
		switch (tag)
		{
			case 1:
			{
				saveBoolean("GAME_TEACHING_POINT_INDEX_1", flag);
				break;
			}
			case 3:
			{
				saveBoolean("GAME_TEACHING_POINT_INDEX_3", flag);
				break;
			}
		}
	}
	
	/**
	 * 更新任务进度<br/>
	 * 
	 * @param layer 显示对话框的层
	 * @param type 本次记录的类型
	 */
	public void updateTaskStep(CCGameLayer layer, int type)
	{
		// Counts consecutive calls with the same type, starting from "false,0,5,-1": a first call
		// with type 7 stores "false,1,5,7", and four more calls with 7 raise count to 5, which
		// completes it. If no record exists, nothing happens.
		String data = prefs.getString(300002 + "", null);
		if (data != null)
		{
			String[] segments = data.split(",");
			// Expects all four fields, as written by initDefaults and by this method.
			int count = Integer.parseInt(segments[1]);
			int maxCount = Integer.parseInt(segments[2]);
			int lastType = Integer.parseInt(segments[3]);
			if (!Boolean.parseBoolean(segments[0]))
			{
				if (lastType == -1)
				{
					saveString(300002 + "", "false,1,5," + type);
				}
				else
				{
					if (lastType != type)
					{
						// A different type breaks the streak and resets the record; this call does
						// not start a new streak, the next one does.
						saveString(300002 + "", "false,0,5,-1");
					}
					else
					{
						count++;
						if (count >= maxCount)
						{
							// The completed record keeps all four fields, because every later call
							// parses them before the not-done guard.
							saveString(300002 + "", "true," + count + "," + maxCount + "," + type);
							
							// 显示成就弹出框
							showItemDialog(layer, 300002);
						}
						else
						{
							saveString(300002 + "", "false," + count + "," + maxCount + "," + type);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 更新成就进度<br/>
	 * 
	 * @param layer 显示对话框的层
	 * @param type 成就ID
	 * @param value 增加的进度值
	 */
	public void addProgress(CCGameLayer layer, int type, int value)
	{
		// Works only for records with three fields. For example, "false,0,50" plus 20 gives
		// "false,20,50", then plus 35 gives "true,55,50" and the dialog; count may pass maxCount.
		String data = prefs.getString(type + "", null);
		if (data != null)
		{
			String[] segments = data.split(",");
			int count = Integer.parseInt(segments[1]);
			int maxCount = Integer.parseInt(segments[2]);
			if (!Boolean.parseBoolean(segments[0]))
			{
				count += value;
				saveString(type + "", (count >= maxCount ? true : false) + "," + count + "," + maxCount);
				
				// 显示成就弹出框
				if (count >= maxCount)
				{
					showItemDialog(layer, type);
				}
			}
		}
	}
	
	/**
	 * 将成就标记为完成<br/>
	 * 
	 * @param layer 显示对话框的层
	 * @param type 成就ID
	 * @param flag 是否完成成就
	 */
	public void markCompleted(CCGameLayer layer, int type, boolean flag)
	{
		String data = prefs.getString(type + "", null);
		// Only a change from not done to done is written, so the dialog shows once and a false
		// flag does nothing.
		if (data != null && !Boolean.parseBoolean(data) && flag)
		{
			saveString(type + "", flag + "");
			
			// 显示成就弹出框
			showItemDialog(layer, type);
		}
	}
	
	/**
	 * 设置游戏激活标记<br/>
	 * 
	 * @param flag 是否激活游戏
	 */
	public void setActivated(boolean flag)
	{
		saveBoolean("GAME_ACTIVATE_TAG", flag);
	}

	/**
	 * 教学点是否完成<br/>
	 * 
	 * @param tag 教学点ID
	 * @return 教学点是否完成
	 */
	public boolean isTeachingPointDone(int tag)
	{
		boolean result = false;
		
		switch (tag)
		{
			case 1:
			{
				result = prefs.getBoolean("GAME_TEACHING_POINT_INDEX_1", false);
				break;
			}
			case 3:
			{
				result = prefs.getBoolean("GAME_TEACHING_POINT_INDEX_3", false);
				break;
			}
		}
		
		return result;
	}

	/**
	 * 设置音乐播放标记<br/>
	 * 
	 * @param flag 是否开启开启音乐播放
	 */
	public void setMusicEnabledLock(boolean flag)
	{
		saveBoolean("GAME_MUSIC_ENABLED_LOCK", flag);
	}

	/**
	 * 游戏是否激活<br/>
	 * 
	 * @return 游戏是否激活
	 */
	public boolean isActivated()
	{
		return prefs.getBoolean("GAME_ACTIVATE_TAG", false);
	}

	/**
	 * 指定成就是否完成<br/>
	 * 
	 * @param type 成就ID
	 * @return 当前成就是否完成
	 */
	public boolean isTaskDone(int type)
	{
		String data = prefs.getString(type + "", null);
		// Reads only the first field, so both one-field and multi-field records work; a missing
		// key counts as not done.
		return data != null ? Boolean.parseBoolean(data.split(",")[0]) : false;
	}

	/**
	 * 设置开场动画跳过标记<br/>
	 * 
	 * @param flag 是否跳过开场动画
	 */
	public void setBeginAnimSkip(boolean flag)
	{
		saveBoolean("GAME_BEGIN_ANIM_SKIP_TAG", flag);
	}

	/**
	 * 音乐播放是否开启的标识获取<br/>
	 * 
	 * @return 音乐播放标识是否开启
	 */
	public boolean isMusicEnabledLock()
	{
		// Music defaults to on when never set, while the other flags default to false.
		return prefs.getBoolean("GAME_MUSIC_ENABLED_LOCK", true);
	}

	/**
	 * 重置平台代理<br/>
	 */
	public void releasePlatform()
	{
		GamePlatFormDelegate.getInstance().reset();
	}

	/**
	 * 开场动画是否被跳过<br/>
	 * 
	 * @return 开场动画是否被跳过
	 */
	public boolean isBeginAnimSkipped()
	{
		return prefs.getBoolean("GAME_BEGIN_ANIM_SKIP_TAG", false);
	}

	/**
	 * 所有的新手教学完成<br/>
	 * 
	 * @return 所有的新手教学是否完成
	 */
	public boolean isTeachingComplete()
	{
		boolean a = isTeachingPointDone(1);
		boolean b = isTeachingPointDone(3);
		return a && b;
	}
	
	/**
	 * 游戏配置管理器初始化<br/>
	 */
	public void initDefaults()
	{
		// Seeds defaults only when the file holds no keys at all; any key already written, even a
		// setting, skips this block.
		if (prefs.getAll().isEmpty())
		{
			SharedPreferences.Editor edt = prefs.edit();
			edt.putString("300004", "false");
			edt.putString("300005", "false");
			edt.putString("300014", "false");
			edt.putString("300017", "false");
			edt.putString("300006", "false");
			edt.putString("300011", "false");
			edt.putString("300012", "false");
			edt.putString("300013", "false");
			edt.putString("300001", "false,0,3");
			edt.putString("300008", "false,0,50");
			edt.putString("300009", "false,0,200");
			edt.putString("300010", "false,0,500");
			edt.putString("300018", "false,0,15");
			edt.commit();
		}
		
		// Runs on every construction, so an unfinished streak for 300002 restarts from zero in
		// each new process.
		if (!isTaskDone(300002))
		{
			SharedPreferences.Editor edt = prefs.edit();
			edt.putString("300002", "false,0,5,-1");
			edt.commit();
		}
	}
}
