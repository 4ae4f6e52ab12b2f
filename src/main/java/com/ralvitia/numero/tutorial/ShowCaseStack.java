/*
 * An untyped ArrayList used as a stack of ShowCaseHolder steps, popped from its end.
 */
package com.ralvitia.numero.tutorial;

import java.util.ArrayList;

public class ShowCaseStack extends ArrayList {

}
