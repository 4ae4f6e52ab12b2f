/*
 * Assigns a puzzle set its column count, row count and difficulty by comparing its name with the
 * lowercased text of PuzzleName constants. The branches are tried top to bottom and the first
 * match wins; each matching branch sets all three values, with difficulty always 1, 2 or 3. A name
 * that matches none leaves the set untouched. The set is changed in place and the same object is
 * returned. The comparison is case-sensitive, so a stored name must already be lowercase to match.
 */
package com.ralvitia.numero;

public class PuzzleDefinition {

    public static PuzzleSet applyPuzzleSettings(PuzzleSet puzzleSet){
    	// getName() must not be null, or equals throws NullPointerException; each test calls it
    	// again and lowercases the constant's toString anew.
    	if(puzzleSet.getName().equals(PuzzleName.FANTASY.toString().toLowerCase())){
    		// FANTASY takes 5 columns and 4 rows, 5 × 4 = 20, at difficulty 3.
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(3);
    	}
    	else if(puzzleSet.getName().equals(PuzzleName.BRAMBLE.toString().toLowerCase())){
    		// BRAMBLE matches here with the same 5 × 4 at difficulty 3 as FANTASY.
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(3);
    	}
    	else if(puzzleSet.getName().equals(PuzzleName.CYRILBLAZY.toString().toLowerCase())){
    		// This branch sets a square 6 × 6, 36 in total, at difficulty 3.
    		puzzleSet.setColumns(6);
    		puzzleSet.setRows(6);
    		puzzleSet.setDifficulty(3);
    	}
    	else if(puzzleSet.getName().equals(PuzzleName.BRAMBLE.toString().toLowerCase())){
    		puzzleSet.setColumns(6);
    		puzzleSet.setRows(6);
    		puzzleSet.setDifficulty(3);
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.ANIMALPLANET.toString().toLowerCase())){
    		// Same 6 × 6 size as the branch above but difficulty 2: each branch sets size and
    		// difficulty independently, so neither is derived from the other.
    		puzzleSet.setColumns(6);
    		puzzleSet.setRows(6);
    		puzzleSet.setDifficulty(2);
    	}
    	else if(puzzleSet.getName().equals(PuzzleName.ARNELISTGREATGREYOWL.toString().toLowerCase())){
    		puzzleSet.setColumns(6);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(2);
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.BINGRAM.toString().toLowerCase())){
    		puzzleSet.setColumns(6);
    		puzzleSet.setRows(6);
    		puzzleSet.setDifficulty(2);
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.DANIELSTOCKMAN.toString().toLowerCase())){
    		// 3 columns by 4 rows gives 12 at difficulty 1; a later 4 × 3 branch has the same
    		// count with columns and rows swapped.
    		puzzleSet.setColumns(3);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(1);    		
    	}  		
    	else if(puzzleSet.getName().equals(PuzzleName.DANKAMMING.toString().toLowerCase())){
    		// 8 columns by 6 rows gives 48 at difficulty 3, more than any 6 × 6 branch.
    		puzzleSet.setColumns(8);
    		puzzleSet.setRows(6);
    		puzzleSet.setDifficulty(3);    		
    	}  		
    	else if(puzzleSet.getName().equals(PuzzleName.ERICKILBYTAPIR.toString().toLowerCase())){
    		// 4 columns by 3 rows, 12 in total, at difficulty 1.
    		puzzleSet.setColumns(4);
    		puzzleSet.setRows(3);
    		puzzleSet.setDifficulty(1);    		
    	}  		
    	else if(puzzleSet.getName().equals(PuzzleName.GOLDEN.toString().toLowerCase())){
    		// GOLDEN is the first 5 × 5 entry, 25 in total, at difficulty 2; several later
    		// branches set exactly these values.
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(2);    		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.HANSSPLINTEROWL.toString().toLowerCase())){
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(2);    		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.JAMAICAN.toString().toLowerCase())){
    		// JAMAICAN gets 6 × 4, 24 in total, at difficulty 2.
    		puzzleSet.setColumns(6);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(2);    		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.JEANMARC.toString().toLowerCase())){
    		// Same 3 × 4 at difficulty 1 as an earlier branch; identical settings still need their
    		// own branch because matching compares whole names.
    		puzzleSet.setColumns(3);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(1);    		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.JIMRICHMOND.toString().toLowerCase())){
    		puzzleSet.setColumns(6);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(2);     		
    	}      	
    	else if(puzzleSet.getName().equals(PuzzleName.JOYITOS.toString().toLowerCase())){
    		// 6 columns by 5 rows gives 30 at difficulty 2; the next branch repeats these values.
    		puzzleSet.setColumns(6);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(2);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.KABACHI.toString().toLowerCase())){
    		puzzleSet.setColumns(6);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(2);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.KABIL.toString().toLowerCase())){
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(2);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.TANGCROC.toString().toLowerCase())){
    		// Matching is by whole-name equality, never by prefix, so names that start alike still
    		// each need an exact branch like this one.
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(2);     		
    	}     	
    	else if(puzzleSet.getName().equals(PuzzleName.TANGREDHOG.toString().toLowerCase())){
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(2);     		
    	}      	
    	else if(puzzleSet.getName().equals(PuzzleName.TANGORANG.toString().toLowerCase())){
    		// 6 × 6 at difficulty 3, while the neighbouring branches use difficulty 2 and 1.
    		puzzleSet.setColumns(6);
    		puzzleSet.setRows(6);
    		puzzleSet.setDifficulty(3);     		
    	}     	
    	else if(puzzleSet.getName().equals(PuzzleName.TANGANT.toString().toLowerCase())){
    		puzzleSet.setColumns(3);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(1);     		
    	}     	
    	else if(puzzleSet.getName().equals(PuzzleName.TANGFROG.toString().toLowerCase())){
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(2);     		
    	}     	
    	else if(puzzleSet.getName().equals(PuzzleName.MARISSASLOTH.toString().toLowerCase())){
    		// 8 × 8 gives 64, tied with one later branch for the largest count after GOAT's.
    		puzzleSet.setColumns(8);
    		puzzleSet.setRows(8);
    		puzzleSet.setDifficulty(3);     		
    	}     	
    	else if(puzzleSet.getName().equals(PuzzleName.MATTVISINE.toString().toLowerCase())){
    		puzzleSet.setColumns(8);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(3);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.MINERVA.toString().toLowerCase())){
    		// 5 × 5 like GOLDEN, yet difficulty 1 here, so equal sizes can carry different
    		// difficulties.
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(1);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.RYNCHO.toString().toLowerCase())){
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(2);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.RICHARDSTUART.toString().toLowerCase())){
    		puzzleSet.setColumns(3);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(1);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.ROBERTTAYLOR.toString().toLowerCase())){
    		puzzleSet.setColumns(6);
    		puzzleSet.setRows(6);
    		puzzleSet.setDifficulty(2);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.ROSHSILLARS.toString().toLowerCase())){
    		// 5 × 4 at difficulty 2, while SEATURTLE just below gets the same size at difficulty
    		// 1.
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(2);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.SEATURTLE.toString().toLowerCase())){
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(1);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.SEMENOV.toString().toLowerCase())){
    		// 3 columns by 5 rows gives 15, at difficulty 1.
    		puzzleSet.setColumns(3);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(1);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.SHANNONKRINGEN.toString().toLowerCase())){
    		puzzleSet.setColumns(4);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(2);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.STUARTRICHARDSOWL.toString().toLowerCase())){
    		puzzleSet.setColumns(6);
    		puzzleSet.setRows(6);
    		puzzleSet.setDifficulty(3);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.HEINZ.toString().toLowerCase())){
    		// 4 × 4 gives 16 at difficulty 1; two later branches reuse exactly these values.
    		puzzleSet.setColumns(4);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(1);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.STUARTRICHARDSADORABLE.toString().toLowerCase())){
    		puzzleSet.setColumns(4);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(1);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.STUARTRICHARDSSHEEP.toString().toLowerCase())){
    		puzzleSet.setColumns(6);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(2);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.STUARTRICHARDSSERIOUS.toString().toLowerCase())){
    		puzzleSet.setColumns(4);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(1);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.STUARTRICHARDSCLAW.toString().toLowerCase())){
    		puzzleSet.setColumns(3);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(1);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.VALERIEBEAREYE.toString().toLowerCase())){
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(2);     		
    	}    		
    	else if(puzzleSet.getName().equals(PuzzleName.VALERIEBROWNBEAR.toString().toLowerCase())){
    		puzzleSet.setColumns(6);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(2);     		
    	}   		
    	else if(puzzleSet.getName().equals(PuzzleName.VALERIEPOLARBEAR.toString().toLowerCase())){
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(2);     		
    	}   		
    	else if(puzzleSet.getName().equals(PuzzleName.VALERIE.toString().toLowerCase())){
    		// 8 × 8, 64 in total, at difficulty 3, the other branch with 64.
    		puzzleSet.setColumns(8);
    		puzzleSet.setRows(8);
    		puzzleSet.setDifficulty(3);     		
    	}   		
    	else if(puzzleSet.getName().equals(PuzzleName.VALERIEPOLARBEAR.toString().toLowerCase())){
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(2);     		
    	}    	
    	else if(puzzleSet.getName().equals(PuzzleName.VALERIEHAIR.toString().toLowerCase())){
    		puzzleSet.setColumns(6);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(2);     		
    	}   		
    	else if(puzzleSet.getName().equals(PuzzleName.VALERIEPOETRY.toString().toLowerCase())){
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(1);     		
    	}   		
    	else if(puzzleSet.getName().equals(PuzzleName.VALERIEBUCKET.toString().toLowerCase())){
    		// More rows than columns here: 4 × 5, 20 in total, at difficulty 1.
    		puzzleSet.setColumns(4);
    		puzzleSet.setRows(5);
    		puzzleSet.setDifficulty(1);     		
    	}   		
    	else if(puzzleSet.getName().equals(PuzzleName.VALERIEBUTT.toString().toLowerCase())){
    		puzzleSet.setColumns(5);
    		puzzleSet.setRows(4);
    		puzzleSet.setDifficulty(1);     		
    	}   		
    	else if(puzzleSet.getName().equals(PuzzleName.VALERIEREREDPANDA.toString().toLowerCase())){
    		// 3 × 3 gives 9, the smallest size in the method; this branch and the next three all
    		// use it at difficulty 1.
    		puzzleSet.setColumns(3);
    		puzzleSet.setRows(3);
    		puzzleSet.setDifficulty(1);     		
    	}   		
    	else if(puzzleSet.getName().equals(PuzzleName.VALERIESPINBEAR.toString().toLowerCase())){
    		puzzleSet.setColumns(3);
    		puzzleSet.setRows(3);
    		puzzleSet.setDifficulty(1);     		
    	}   		
    	else if(puzzleSet.getName().equals(PuzzleName.VALERIEUNCLE.toString().toLowerCase())){
    		puzzleSet.setColumns(3);
    		puzzleSet.setRows(3);
    		puzzleSet.setDifficulty(1);     		
    	}  		
    	else if(puzzleSet.getName().equals(PuzzleName.VICTORIA.toString().toLowerCase())){
    		puzzleSet.setColumns(3);
    		puzzleSet.setRows(3);
    		puzzleSet.setDifficulty(1);     		
    	} 		
    	else if(puzzleSet.getName().equals(PuzzleName.ZEBRA.toString().toLowerCase())){
    		// ZEBRA gets 6 × 6, 36 in total, at difficulty 3.
    		puzzleSet.setColumns(6);
    		puzzleSet.setRows(6);
    		puzzleSet.setDifficulty(3);     		
    	}
    	else if(puzzleSet.getName().equals(PuzzleName.GOAT.toString().toLowerCase())){
    		// GOAT gets the largest size, 15 columns by 10 rows, 150 in total, at difficulty 3.
    		puzzleSet.setColumns(15);
    		puzzleSet.setRows(10);
    		puzzleSet.setDifficulty(3);
    	}
    	
    	// Every path ends here, matched or not; the argument itself is returned, so the caller's
    	// object already holds the new settings.
    	return puzzleSet;
    }
}
