/*
 * Finds the index where a key sits, or would be inserted, in a sorted data source. It works for
 * both ascending and descending order, which it decides by comparing the first and last elements.
 * Apart from the two special codes for small sources, the result runs from 0 to the data count.
 */
package com.valreria.doctor.im.sortutils;

public class ImExtBinarySearch {

	public int search(Object key, ImCompareInterface comp) {
		// -1 表示数据源为空
		// -2 表示数据源只有一个
		if (comp.getDataCount() == 0) {
			return -1;
		} else if (comp.getDataCount() == 1) {
			return -2;
		}

		int isAscend = 1;// 定判断是升序还是降序
		if (comp.compare(comp.getData(0), comp.getData(comp.getDataCount() - 1)) > 0) {
			isAscend = -1;// 降序
		} else if (comp.compare(comp.getData(0), comp.getData(comp.getDataCount() - 1)) < 0) {
			isAscend = 1;// 升序
		} else {
			// If the source is sorted, equal first and last elements mean all elements are equal,
			// so index 0 is returned.
			return 0;
		}

		int begin = 0;// 查找范围的下界
		int end = comp.getDataCount() - 1;// 查找范围的上界

		for (; begin <= end;) {
			// 取查找范围的中间位置的元素，进行比较
			int mid = (begin + end) / 2;

			int r = comp.compare(key, comp.getData(mid));

			// Flipping the sign lets one set of checks serve both sort orders.
			r = r * isAscend;
			if (r > 0) {// 比较结果大于0，表示key大于mid
				if (mid == comp.getDataCount() - 1) {// 若mid是数据源中最后一个元素，则返回数据源的长度
					return comp.getDataCount();
				}
				r = comp.compare(comp.getData(mid + 1), key);
				// Ascending [10, 20, 30] with key 25: mid is 1, 25 > 20, and 30 >= 25, so 2 is
				// returned.
				if (r * isAscend >= 0) {// 如果key<=mid的下一个元素，则返回mid+1
					return mid + 1;
				}
				begin = mid + 1;// key在mid的下一个元素的右边，以mid+1为下界继续查找
			} else {
				if (r == 0) {// 比较结果等于0，表示key等于mid，返回mid
					return mid;
				}
				if (mid == 0) {// 若mid是数据源中第一个元素，则返回0
					return 0;
				}
				r = comp.compare(key, comp.getData(mid - 1));
				if (r * isAscend >= 0) {// 如果key在mid和mid-1之间，则返回mid
					return mid;
				}
				end = mid - 1;// key在mid的前一个元素的左边，以mid-1为上界继续查找
			}
		}
		return 0;// 没有找到，返回第一个元素
	}
}
