/*
 * Holds pending search tasks in a stack shared with SearchFoodThread and starts the injected
 * worker thread on the first push. pushTask notifies every thread waiting on this object's
 * monitor. The worker waits on the monitor of the ISearchFoodTaskQueue it is given, so it wakes
 * only when that is this same instance.
 */
package com.belnofen.livefood2.adapter.searchfood;

import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.Stack;

public class SearchFoodTaskQueue implements ISearchFoodTaskQueue {

	/**
	 * A Stack makes the queue last-in first-out, so the most recently pushed search is served
	 * first.
	 */
	private Stack<SearchFoodTask> mTasks = new Stack<SearchFoodTask>();
	@Inject
	@Named("SearchFoodThread")
	private Thread mSearchFoodThread;

	/* (non-Javadoc)
	 * @see com.belnofen.livefood2.adapter.searchfood.ISearchFoodTaskQueue#pushTask(com.belnofen.livefood2.adapter.searchfood.SearchFoodTask)
	 */
	@Override
	public synchronized void pushTask(SearchFoodTask searchFoodTask) {

		mTasks.push(searchFoodTask);
		// 唤醒等待的线程
		this.notifyAll();

		// The thread is started only while it is in the NEW state, so later pushes do not call
		// start again, which would throw IllegalThreadStateException.
		if (mSearchFoodThread.getState().equals(Thread.State.NEW)) {
			mSearchFoodThread.setName(SearchFoodThread.class.getSimpleName());
			mSearchFoodThread.setPriority(4);
			Log.i(SearchFoodThread.class.getName(), "start SearchFoodThread ... ");
			mSearchFoodThread.start();
		}
	}

	/* (non-Javadoc)
	 * @see com.belnofen.livefood2.adapter.searchfood.ISearchFoodTaskQueue#popTask()
	 */
	@Override
	public synchronized SearchFoodTask popTask() {
		// Stack.pop throws EmptyStackException when the stack is empty, so the worker checks the
		// size before popping.
		return mTasks.pop();
	}

	/* (non-Javadoc)
	 * @see com.belnofen.livefood2.adapter.searchfood.ISearchFoodTaskQueue#getQueueSize()
	 */
	@Override
	public int getQueueSize() {
		return mTasks.size();
	}

	/* (non-Javadoc)
	 * @see com.belnofen.livefood2.adapter.searchfood.ISearchFoodTaskQueue#clearTaskQueue()
	 */
	@Override
	public void clearTaskQueue() {
		mTasks.clear();
	}

}
