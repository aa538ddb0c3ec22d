package com.Telsalor.bridge;

/**
 * Told which item of a list was tapped.
 */
public interface OnItemClickListener
{
	void openDetail(int index);
}
