/*
 * Defines arithmetic operators whose constants each implement apply on doubles, with conversions
 * to and from constant names and sign strings.
 */
package com.ralvitia.numero;

public enum Operator {


	ADD {
        @Override public final double apply(final double x, final double y) {
            return x + y;
        }
	},
	SUBTRACT {
        @Override public final double apply(final double x, final double y) {
            return x - y;
        }
	},
	MULTIPLY {
        @Override public final double apply(final double x, final double y) {
            return x * y;
        }
	},
	DIVIDE {
        // division by zero yields 0
        @Override public final double apply(final double x, final double y) {
            return y != 0.0 ? x / y : 0.0;
        }
	},
	MIX {
        @Override public final double apply(final double x, final double y) {
            // MIX ignores both operands and returns 0.0.
            return 0.0;
        }
	};
	
	public abstract double apply(final double x, final double y);
	
	/**
	 * Case-insensitive match on constant names, so "divide" gives DIVIDE; null or unknown text
	 * yields null, which callers must handle.
	 */
	public static Operator fromString(String text) {
	    if (text != null) {
	    	Operator[] values = Operator.values();
	    	for(int i = 0; i < values.length; i++){
	    		Operator operator = values[i];
	            if (text.equalsIgnoreCase(operator.toString())) {
	                return operator;
	            }
	        }
	    }
	    return null;
	}
	
	/**
	 * operator must be non-null. "*", "x" and "X" all map to MULTIPLY, so "x" comes back from
	 * toOperatorSign as "*"; any other string gives null.
	 */
	public static Operator fromOperatorSign(String operator) {
	    return 
		operator.equals("+") ? Operator.ADD :
		operator.equals("-") ? Operator.SUBTRACT :
		operator.equals("*") ? Operator.MULTIPLY :
		operator.equals("x") ? Operator.MULTIPLY :
		operator.equals("X") ? Operator.MULTIPLY :
		operator.equals("/") ? Operator.DIVIDE :
		null;
	}
	
	public static String toOperatorSign(Operator operator) {
	    // MIX has no case below and keeps this empty string.
	    String symbol = "";
	    switch(operator){
		case ADD:
			symbol = "+";
			break;
		case MULTIPLY:
			symbol = "*";
			break;
		case DIVIDE:
			symbol = "/";
			break;
		case SUBTRACT:
			symbol = "-";
			break;
		}
	    return symbol;
	}
	
}
