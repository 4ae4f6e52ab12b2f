/*
 * Mutable holder pairing display text, which toString returns and which starts empty, with an
 * integer answer.
 */
package com.ralvitia.numero;

public class Equation 
{
	private String text = "";
	/**
	 * -1 until an answer is set.
	 */
	private int answer = -1;
	
	public final int getAnswer()
	{
		return answer;
	}
	public final void setAnswer(int answer)
	{
		this.answer = answer;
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
