/*
 * Groups PuzzlePiece objects into a named puzzle laid out on a rows by columns grid. It carries
 * lock, availability, scramble, super-puzzle and difficulty flags that PuzzleHandler reads,
 * changes and saves. addPiece replaces a piece of the same name in place, so list order is kept.
 * scramble deals shuffled pieces onto 1-based grid cells, and solvePieces moves each piece back to
 * its solution cell.
 */
package com.ralvitia.numero;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;

public class PuzzleSet {

    private long id = 0;
    /**
     * Raw list of PuzzlePiece, created once by the constructor and never replaced; getPieces and
     * solvePieces hand out this live list.
     */
    private ArrayList pieces = null;
    private String name = "Puzzle";
    private boolean locked = true;
    private boolean available = false;
    private boolean needsScramble = false;
    /**
     * Difficulty starts at 2 unless setDifficulty is called.
     */
    private int difficulty = 2;
    private Drawable image;
    private boolean hasImage = false;
    /**
     * Both are 0 until set, and with either at 0 scramble shuffles the list but assigns no cells.
     */
    private int columns;
    private int rows;
    private boolean superPuzzle = false;

    public PuzzleSet(String name, boolean locked) {
        this.name = name;
        pieces = new ArrayList();
        this.locked = locked;
    }

    public Drawable getImage() {
        // hasImage tracks whether setImage last received a non-null drawable.
        if (hasImage) {
            return image;
        } else {
            return null;
        }
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(Drawable image) {
        this.image = image;
        if (image == null) {
            hasImage = false;
        } else {
            hasImage = true;
        }
    }

    public void addPiece(PuzzlePiece piece) {
        // It's possible that we already have a solve set for this puzzle, so replace the
        // default puzzle piece set with that one
        boolean found = false;
        int index = 0;
        // Example: with pieces [a, b, c], adding a new piece named b gives [a, b', c], since the
        // replacement takes index 1.
        for (PuzzlePiece testingPiece : (ArrayList<PuzzlePiece>) pieces) {
            if (testingPiece.getName().equals(piece.getName())) {
                found = true;
                // The piece is removed and the new one is inserted at the same index. The break
                // right after stops the for-each from touching its iterator again after the list
                // has changed, which would throw ConcurrentModificationException.
                pieces.remove(testingPiece);
                pieces.add(index, piece);
                break;
            }
            index++;
        }
        if (!found) {
            pieces.add(piece);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPieces(ArrayList pieces) {
        // A null argument leaves the current pieces unchanged. Otherwise the contents are copied
        // into the existing list, so lists already obtained from getPieces see the new pieces.
        if (pieces != null) {
            this.pieces.clear();
            this.pieces.addAll(pieces);
        }
    }

    public void setNeedsScramble(boolean needsScramble) {
        this.needsScramble = needsScramble;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }

    public int getRows() {
        return rows;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setSuperPuzzle(boolean superPuzzle) {
        this.superPuzzle = superPuzzle;
    }

    public int getColumns() {
        return columns;
    }

    public boolean isNeedsScramble() {
        return needsScramble;
    }

    public boolean isLocked() {
        return locked;
    }

    public ArrayList getPieces() {
        return pieces;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        // Uses the first piece, so an empty set throws IndexOutOfBoundsException.
        return ((PuzzlePiece) pieces.get(0)).getResId();
    }

    public ArrayList solvePieces() {
        for (PuzzlePiece piece : (ArrayList<PuzzlePiece>) pieces) {
            piece.setCurrentX(piece.getSolutionX());
            piece.setCurrentY(piece.getSolutionY());
        }

        // Returns the same live list, not a copy.
        return pieces;
    }

    /**
     * Shuffles, then places pieces row by row from (1,1). With the rows field at 3 and
     * columns at 2, the first six pieces land at (1,1), (1,2), (2,1) and so on. The list needs at
     * least rows times columns pieces.
     */
    public void scramble() {
        Collections.shuffle(pieces);
        int counter = 0;
        for (int i = 1; i <= rows; i++) {
            for (int j = 1; j <= columns; j++) {
                // Pieces past the first rows times columns keep whatever coordinates they had.
                PuzzlePiece piece = (PuzzlePiece) pieces.get(counter);
                counter++;
                // X is the row index i and Y is the column index j.
                piece.setCurrentX(i);
                piece.setCurrentY(j);
            }
        }
    }

    public boolean isSuperPuzzle() {
        return superPuzzle;
    }

    public String toString() {
        String result = "";
        // Example: "Puzzle: Forest, Id: 3, locked: true".
        result += "Puzzle: " + name;
        result += ", Id: " + id;
        result += ", locked: " + locked;
        return result;
    }
}
