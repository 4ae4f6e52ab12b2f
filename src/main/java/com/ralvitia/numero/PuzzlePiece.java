/*
 * Represents one tile of a puzzle set: its drawable resource id, its name, the grid cell it
 * currently occupies and the cell where it belongs, plus its ids and optional display objects. The
 * piece counts as solved only when both current coordinates equal the solution coordinates.
 * PuzzleSet moves pieces by setting their current coordinates.
 */
package com.ralvitia.numero;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class PuzzlePiece {

    /**
     * Neither id is set by the constructor, so both stay 0 until their setters are called.
     */
    private long puzzleId;
    private long uniqueId = 0;
    private int solutionX = 0;
    private int solutionY = 0;
    private int resId = 0;
    private String name = "";
    /**
     * These defaults are cell (1,1), the first cell that PuzzleSet.scramble fills; the constructor
     * overwrites them.
     */
    private int currentX = 1;
    private int currentY = 1;
    /**
     * Display objects are null until setImageView and setDrawable are called.
     */
    private ImageView imageView;
    private Drawable drawable;

    public PuzzlePiece(int resId, String name, int currentX, int currentY, int solutionX, int solutionY) {
        this.currentX = currentX;
        this.currentY = currentY;
        this.resId = resId;
        this.name = name;
        this.solutionX = solutionX;
        this.solutionY = solutionY;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setPuzzleId(long puzzleId) {
        this.puzzleId = puzzleId;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setCurrentX(int currentX) {
        this.currentX = currentX;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Both axes must match: current (2,1) with solution (2,1) gives true, while current (1,2) with
     * solution (2,1) gives false.
     */
    public boolean isSolved() {
        return (this.currentX == this.solutionX && this.currentY == this.solutionY);
    }

    public long getPuzzleId() {
        return puzzleId;
    }

    public void setCurrentY(int currentY) {
        this.currentY = currentY;
    }

    public String getName() {
        return name;
    }

    public int getCurrentX() {
        return currentX;
    }

    public int getCurrentY() {
        return currentY;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public int getSolutionX() {
        return solutionX;
    }

    public int getSolutionY() {
        return solutionY;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Example output: "puzzleId: 5 id: 7: [(1,2), tree, resId: 42, sol: (2,1)]".
     */
    public String toString() {
        String result = "";
        result += "puzzleId: " + puzzleId;
        result += " id: " + uniqueId;
        result += ": [(" + currentX + "," + currentY + "), " + name + ", resId: " + resId + "," +
                " " +
                "sol: (" + solutionX + "," + solutionY + ")]";
        return result;
    }
}
