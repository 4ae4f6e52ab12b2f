/*
 * An untyped ArrayList subclass that adds no members of its own.
 */
package com.ralvitia.numero;

import java.util.ArrayList;

public class Stack extends ArrayList {
}
