/*
 * Worker loop that takes search tasks from the shared queue, runs them against the local food and
 * food-record DAOs, and hands each result list with the task's Activity to the adapter data
 * setter. While the queue is empty it waits on the queue's monitor and wakes on pushTask's
 * notifyAll. Recent-food tasks return record lookups. Keyword tasks return an exact-name match or
 * a placeholder first, followed by the other name matches.
 */
package com.belnofen.livefood2.adapter.searchfood;

import android.util.Log;

import com.belnofen.livefood2.domain.Food;
import com.belnofen.livefood2.domain.dao.IFoodDAO;
import com.belnofen.livefood2.domain.dao.IFoodRecordDAO;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.ArrayList;
import java.util.List;

public class SearchFoodThread extends Thread {
	@Inject
	@Named("LocalFoodDAO")
	private IFoodDAO mFoodDAO;
	@Inject
	private ISearchFoodTaskQueue mTaskQueue;
	@Inject
	@Named("LocalFoodRecordDAO")
	private IFoodRecordDAO mFoodRecordDAO;
	@Inject
	private ISearchFoodAdapterDataSetter mAdapterDataSetter;

	public void run() {
		Thread.currentThread().setName(SearchFoodThread.class.getSimpleName());
		try {
			// The loop ends when the thread is interrupted; an InterruptedException thrown by wait
			// returns from run directly.
			while (!Thread.currentThread().isInterrupted()) {

				try {
					// 检查队列，如果有元素才处理，否则等待；检查与等待同在锁内，不会错过唤醒
					synchronized (mTaskQueue) {
						if (mTaskQueue.getQueueSize() == 0)
							mTaskQueue.wait();
					}
					
					// Checked again after waking, because wait can return while no task is
					// waiting.
					if (mTaskQueue.getQueueSize() == 0)
						continue;

					SearchFoodTask task = null;
					synchronized (mTaskQueue) {
						task = mTaskQueue.popTask();
					}

					// The search runs here on the worker thread; only the adapter update is moved
					// to the UI thread.
					mAdapterDataSetter.setDataToApdapter(
							searchFood(task), task.getActivity());
				} catch (InterruptedException e) {
					Log.i(SearchFoodThread.class.getSimpleName(),
							"InterrupterException catched thread return");
					return;
				} catch (RuntimeException e) {
					// 一次查询失败不结束线程，继续处理后面的任务
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<Food> searchFood(SearchFoodTask task) {
		List<Food> result = new ArrayList<Food>();
		// SearchRecentFoodTask extends SearchFoodTask, so it has to be tested first, or the
		// keyword branch would take it as well.
		if (task instanceof SearchRecentFoodTask)
			result.addAll(
					mFoodRecordDAO.findRecentRecordFood(task.getIdentityInfo()));
		else if (task instanceof SearchFoodTask) {

			Food f = mFoodDAO.findUniqueByName(task.getKeywords());
			if (f != null)
				result.add(f);
			else if (!"".equals(task.getKeywords())) {
				Food food = new Food();
				food.setName(task.getKeywords());
				food.setCalorie("0");
				food.setUnit("份");
				result.add(food);
			}
			List<Food> temp = mFoodDAO.findByName(task.getIdentityInfo(),
					task.getKeywords());
			if (temp != null) {
				// Removes the exact match from the broader results so that it is not listed twice.
				if (temp.contains(f))
					temp.remove(f);
				result.addAll(temp);
			}

		}
		return result;
	}
}
