/*
 * Contract for a store of pending SearchFoodTask objects: push, pop, size and clear.
 */
package com.belnofen.livefood2.adapter.searchfood;

public interface ISearchFoodTaskQueue {

	public void pushTask(SearchFoodTask searchFoodTask);

	public SearchFoodTask popTask();

	public int getQueueSize();

	public void clearTaskQueue();
}
