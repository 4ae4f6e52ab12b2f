package com.ralvitia.numero;

/**
 * Solution value backed by an equation object,
 * which holds both the displayed text and the value.
 */ 

public class ComplexSolutionValueImpl implements SolutionValue{
    private Equation equation;
    
	public ComplexSolutionValueImpl(Equation equation) {
		this.equation = equation;
	}

	@Override
	public final String getDisplayValue() {
		return this.equation.toString();
	}

	@Override
	public final int getValue() {
		// Reads the equation's answer, which stays -1 until setAnswer is called.
		return this.equation.getAnswer();
	}
}
