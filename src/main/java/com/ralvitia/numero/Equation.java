package com.ralvitia.numero;

public class Equation 
{
	private String text = "";
	/**
	 * -1 until an index is set.
	 */
	private int index = -1;
	
	public final int getIndex()
	{
		return index;
	}
	public final void setIndex(int index)
	{
		this.index = index;
	}
	public final void setText(String text)
	{
		this.text = text;
	}
	@Override
	public String toString()
	{
		return this.text;
	}
}
