/*
 * Integer helpers for laying list items out in rows or pages: row counts, page padding, last-row
 * size and cell offset.
 */
package com.vellavel.game.util;

/**
 * 通用的一些list的网格处理工具函数。
 * 
 */
public final class GridMath
{
	
	/**
	 * 通过数量和每一行(列)的数量 计算行数(列数)
	 */
	public static int ceilDivide(int len, int step)
	{

		// E.g. 7 items, 3 per row: 7 % 3 = 1, so 7/3 + 1 = 3 rows; step must not be 0.
		if (len % step == 0)
		{
			return len / step;
		} else
		{
			return len / step + 1;
		}
	}
	
	
	/**
	 * 通过数量和以后及每一格子的长 计算偏移x(y)
	 */
	public static int lastCellOffset( int totalSize, int currentIdx, int cellSize)
	{
		if ((currentIdx) * cellSize > totalSize)
		{
			return (currentIdx - 1) * cellSize;
		} else
		{
			return (currentIdx) * cellSize;
		}
	}
	
	
	/**
	 * 将数量向上补齐到每页数量的整数倍。
	 */
	public static int roundUpToMultiple(int count, int pageSize)
	{
		// E.g. 7 items, page size 5 gives 10; pageSize must not be 0.
		int remainder = count % pageSize;
		if (remainder != 0)
		{
			count += (pageSize - remainder);
		}
		
		return count;
	}
	
	public static int remainingInLastRow( int numItems , int lastRow, int itemsPerRow){

		// E.g. 7 items, 3 per row, lastRow 2: 9 > 7, so 3 - (9 - 7) = 1 item.
		if ( (lastRow+1)*itemsPerRow > numItems )
		{
			return itemsPerRow - ( ( lastRow+1 )*itemsPerRow - numItems  );
		}
		return itemsPerRow;
	}
}
