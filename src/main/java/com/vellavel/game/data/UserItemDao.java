package com.vellavel.game.data;

import android.database.Cursor;

import com.vellavel.game.database.DbUtil;
import com.vellavel.game.data.base.CursorEntityMapper;
import com.vellavel.game.model.ItemState;
import com.vellavel.game.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户道具Dao类
 */
public class UserItemDao extends CursorEntityMapper
{
	private static UserItemDao instance = new UserItemDao();
	
	public static final int[] itemIds = new int[]{600004, 600005, 600006, 600007, 600008};
	
	/** 私有构造方法 */
	private UserItemDao()
	{
		
	}
	
	/**
	 * 获取实例
	 * 
	 * @return Dao类实例
	 */
	public static UserItemDao initCache()
	{
		return instance;
	}
	
	/**
	 * 根据ID查询用户道具数据<br/>
	 * 
	 * @param id ID
	 * @return 用户道具
	 */
	public ItemState findById(int id)
	{
		DbUtil ht = DbUtil.getInstance();
		final String tableAlias = "user_item";
		final String conditionKey = tableAlias + ".[id]";
		String extendQry = "SELECT * FROM " + tableAlias + " WHERE " + conditionKey + " = " + id + ";";
		// The cursor stays null if the query throws, and closeCursor receives that null in the
		// finally block.
		Cursor cursor = null;
		try
		{
			cursor = ht.rawQuery(extendQry);
			// Only the first matching row is mapped; no match gives null.
			if (cursor.moveToNext())
			{
				return (ItemState)parseRow(ht, cursor);
			}
		}
		catch (Exception e)
		{
			AppLog.logException(e);
		}
		finally
		{
			DbUtil.getInstance().closeCursor(cursor);
		}
		return null;
	}

	@Override
	protected Object parseRow(DbUtil ht, Cursor cursor)
	{
		ItemState itemInfo = new ItemState();
		itemInfo.setType(ht.getInt(cursor, "id"));
		// The column-to-setter pairing is not one-to-one by name, e.g. item_type goes to quantity
		// and now_use goes to count. Other methods in this class write back to these columns, so keep
		// the pairing consistent with them.
		itemInfo.setQuantity(ht.getInt(cursor, "item_type"));
		itemInfo.setMaxLevel(ht.getInt(cursor, "max_lv"));
		itemInfo.setLevel(ht.getInt(cursor, "now_lv"));
		itemInfo.setBaseValue(ht.getFloat(cursor, "now_add"));
		itemInfo.setGrowth(ht.getFloat(cursor, "upgrade"));
		itemInfo.setHold(ht.getInt(cursor, "hold"));
		itemInfo.setInUse(ht.getInt(cursor, "use"));
		itemInfo.setCount(ht.getInt(cursor, "now_use"));
		itemInfo.setMaxUse(ht.getInt(cursor, "max_use"));
		itemInfo.setName(ht.getString(cursor, "item_name"));
		itemInfo.setDescription(ht.getString(cursor, "item_desc"));
		itemInfo.setMethodUse(ht.getString(cursor, "method_use"));
		// Each mapped row runs an extra StoreTable lookup keyed by the id column.
		itemInfo.setStoreItem(StoreTable.getInstance().findById(itemInfo.getType()));
		return itemInfo;
	}

	/**
	 * 根据ID查询用户道具数据<br/>
	 * 
	 * @param idl ID列表
	 * @return 用户道具，读取中出错时为已读取的部分
	 */
	public List findByIds(int... idl)
	{
		DbUtil ht = DbUtil.getInstance();
		String extendQry = "SELECT * FROM user_item WHERE user_item.[id] IN (" + ht.join(idl) + ");";
		Cursor cursor = null;
		// The result stays null if the query itself throws. If a row fails partway, the rows read
		// so far are returned.
		List result = null;
		try
		{
			cursor = ht.rawQuery(extendQry);
			result = new ArrayList();
			{
				while (cursor.moveToNext())
				{
					result.add(parseRow(ht, cursor));
				}
			}
		}
		catch (Exception e)
		{
			AppLog.logException(e);
		}
		finally
		{
			DbUtil.getInstance().closeCursor(cursor);
		}
		return result;
	}

	/**
	 * 保存指定道具的持有状态
	 * @param item  被设置的道具
	 * @return      设置成功或失败
	 */
	public boolean updateHold(ItemState item)
	{
		String sql = "UPDATE user_item SET" + " hold = " + item.getHold() + " WHERE id = " + item.getType() + ";";
		return DbUtil.getInstance().execute(sql);
	}
	
	/**
	 * 设置指定道具的持有状态
	 * @param item  被设置的道具
	 * @param hold  是否持有
	 * @return      设置成功或失败
	 */
	public boolean setHold(ItemState item, int hold){
		item.setHold(hold);
		return updateHold(item);
	}
	
	
	/**
	 * 设置两个道具的使用位置
	 * @param on  当前使用的物品
	 * @param off 要使用的物品
	 * @return    设置成功或失败
	 */
	public boolean swapInUse(ItemState on, ItemState off){
		// The inUse flag is set on the objects before the SQL is built, because the statements read it
		// back via getInUse. The objects stay changed even if the batch fails.
		on.setInUse(0);
		off.setInUse(1);
		return DbUtil.getInstance().executeBatch(
			new String[]{
				"UPDATE user_item SET" + " use = " + on.getInUse() + " WHERE id = " + on.getType() + ";",
				"UPDATE user_item SET" + " use = " + off.getInUse() + " WHERE id = " + off.getType() + ";"
		});
	}

	/**
	 * 设置当前使用数
	 * @param item  被设置的道具
	 * @return      设置成功或失败
	 */
	public boolean updateUse(ItemState item)
	{
		// 使用时才生效
		if(item.hasCount()){
			// A positive count is marked held, while no count clears both hold and the use count.
			// Both values are written in one UPDATE.
			item.setHold(1);
		}
		// 不使用时重置使用数
		else{
			item.setCount(0);  
			item.setHold(0);
		}
		String sql = "UPDATE user_item SET"
			+ " hold = "   + item.getHold() 
			+ ", now_use = " + item.getCount() 
			+ " WHERE id = " + item.getType() + ";";
		return DbUtil.getInstance().execute(sql);
	}
	
	/**
	 * 设置当前使用数
	 * @param item  被设置的道具
	 * @param count 使用数的变化
	 * @return      设置成功或失败
	 */
	public boolean setNowUse(ItemState item, int count){
		// The change is applied in memory first, then updateUse decides hold from the new count.
		item.addCount(count);
		return updateUse(item);
	}
	
	/**
	 * 设置道具能量
	 * @param item  被设置的道具
	 * @return      设置成功或失败
	 */
	public boolean updateLevel(ItemState item)
	{
		String sql = "UPDATE user_item SET"
			+ " now_lv = " + item.getLevel() 
			+ " WHERE id = " + item.getType() + ";";
		return DbUtil.getInstance().execute(sql);
	}
	
	/**
	 * 设置道具能量
	 * @param item  被设置的道具
	 * @param value 道具能量的变化
	 * @return      设置成功或失败
	 */
	public boolean setNowLevel(ItemState item, int value){
		item.addLevel(value);
		return updateLevel(item);
	}
	
	/**
	 * 获取当前持有且使用中的类型为2的道具
	 * @return 当前使用中的道具
	 */
	public ItemState findEquippedItem()
	{
		DbUtil ht = DbUtil.getInstance();
		final String tableAlias = "user_item";
		// Only items of item_type 2 that are both held and in use match. If several match, the
		// first row returned is used.
		final String conditionKey = tableAlias + ".[item_type] = " + 2 + " and " + tableAlias + ".[hold] = 1 and " + tableAlias + ".[use] = 1";
		String extendQry = "SELECT * FROM " + tableAlias + " WHERE " + conditionKey + ";";
		Cursor cursor = null;
		try
		{
			cursor = ht.rawQuery(extendQry);
			if (cursor.moveToNext())
			{
				return (ItemState) parseRow(ht, cursor);
			}
		}
		catch (Exception e)
		{
			AppLog.logException(e);
		}
		finally
		{
			DbUtil.getInstance().closeCursor(cursor);
		}
		return null;
	}
}
