/*
 * Enumerates number properties, with a case-insensitive name lookup and a mapping to string
 * resource IDs for display.
 */
package com.ralvitia.numero;

public enum NumberProperty {

	ODD, EVEN, LESSER, EQUALS, POSITIVE, NEGATIVE, ZERO, WHOLE, DECIMAL, MEMBER, NONMEMBER, NEITHERMEMBER, NA, BOTH, NEITHER;
	
	/**
	 * Matches the constant name ignoring case, so "odd" gives ODD; null or unknown text gives NA
	 * rather than throwing.
	 */
	public static NumberProperty fromString(String text) {
	    if (text != null) {
	    	NumberProperty[] values = NumberProperty.values();
	    	for(int i = 0; i < values.length; i++){
	    		NumberProperty b = values[i];
	            if (text.equalsIgnoreCase(b.toString())) {
	                return b;
	            }
	        }
	    }
	    return NA;
	}
	
	public static int getRid(NumberProperty numberProperty){
		switch(numberProperty){
		case ODD: return R.string.odd; 
		case EVEN: return R.string.even;
		case NEITHER: return R.string.property_neither;
		case BOTH: return R.string.property_both;
		case POSITIVE: return R.string.positive;
		case NEGATIVE: return R.string.negative;
		case ZERO: return R.string.zero;
		case WHOLE: return R.string.whole;
		case DECIMAL: return R.string.decimal;
		// LESSER, EQUALS, MEMBER, NONMEMBER, NEITHERMEMBER and NA have no case and all fall
		// through to the positive string.
		default: return R.string.positive;
		}
	}
}
