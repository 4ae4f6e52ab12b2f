/*
 * Interface that only extends CircleAreaCalculator and declares no members itself.
 */
package com.ralvitia.numero;

public interface CircleDrawer extends CircleAreaCalculator{

}
