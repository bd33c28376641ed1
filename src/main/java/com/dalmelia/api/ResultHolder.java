package com.dalmelia.api;

public class ResultHolder {
	public SessionState first = null;
	public FlowerUserTask second = null;
	public int count;
}
