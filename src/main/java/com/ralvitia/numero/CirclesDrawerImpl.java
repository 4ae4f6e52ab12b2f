/*
 * Class with no members, implementing CircleDrawer, which declares nothing to implement.
 */
package com.ralvitia.numero;

public class CirclesDrawerImpl implements CircleDrawer {

}
