/*
 * Interface with no members; CircleDrawer extends it without adding any.
 */
package com.ralvitia.numero;

public interface CircleAreaCalculator
{
}
