/*
 * Stores an integer percent and a Point on top of Equation, and exposes the percent as a fraction.
 */
package com.ralvitia.numero;

import android.graphics.Point;

public class PercentageEquation extends Equation {

	private int percent;
	private Point point;
	
	public PercentageEquation(){
	}
	
	public void setPoint(Point point) {
		this.point = point;
	}

	public double getFraction(){
		
		// Dividing by 100.0 forces floating point: 25 gives 0.25, where 25 / 100 would give 0.
		return percent / 100.0;
	}
	
	public void setPercent(int percent) {
		this.percent = percent;
	}

	public Point getPoint() {
		return point;
	}

	public int getPercent() {
		return percent;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("PercentageEquation: ");
		s.append(percent).append("%, ");
		s.append(point);
		return s.toString();
	}
}
