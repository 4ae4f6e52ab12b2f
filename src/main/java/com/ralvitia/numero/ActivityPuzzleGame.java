/*
 * Runs one picture puzzle as a grid of tappable image pieces, loading the set from the database by
 * an id taken from the launching intent or from saved state. Two taps on different pieces go
 * through selectPiece, which swaps their current cells, saves both pieces, rebuilds the grid with
 * refreshGrid and then lets checkSolved compare the pieces with their solution cells. Piece size
 * is worked out once in a global-layout callback, and refreshGrid needs that size before it can
 * build views for pieces that have none. The hint button fakes the two taps that would place the
 * first misplaced piece, the reset button stores the pieces returned by solvePieces, and
 * inputLocked blocks taps while the first-run tutorial is shown.
 */
package com.ralvitia.numero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.GridLayout.LayoutParams;
import android.support.v7.widget.GridLayout.Spec;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvitia.numero.db.DatabaseHelper;
import com.ralvitia.numero.softwareid.SoftwareId;
import com.ralvitia.numero.tracking.ParseTrackerHandler;
import com.ralvitia.numero.tutorial.ShowCaseHolder;
import com.ralvitia.numero.tutorial.ShowCaseManager;
import com.ralvitia.numero.settings.Settings;
import com.parse.Parse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also listens for the end of the clapping playback, to restart it, and for the end of the
 * tutorial, to unlock input.
 */
public class ActivityPuzzleGame extends Activity implements
        MediaPlayer.OnCompletionListener, ShowCaseManager.DemoListener {
    /**
     * Set to this activity in onCreate; used to decode piece resources and to create piece views.
     */
    private Context context;
    /**
     * Clapping sound created in onCreate and released in onDestroy; it loops only once checkSolved
     * has registered this activity as its completion listener.
     */
    private MediaPlayer player;
    private ArrayList pendingPieces;
    /**
     * Pieces tapped in the current pair; it never holds more than two, since the second tap or a
     * repeat tap on the first empties it.
     */
    private ArrayList selectedPieces;
    /**
     * Receives a Switchable on each tap of a pair and is cleared after every swap.
     */
    private Stack switchStack;
    private GridLayout gridLayout;
    /**
     * Loaded in onCreate from the stored set; onBackPressed sets it to null, which onResume treats
     * as a reason to finish.
     */
    PuzzleSet puzzleSet;
    /**
     * Timestamps taken at the start and end of each refreshGrid call.
     */
    private long startNanos = 0;
    private long endNanos = 0;
    /**
     * Counts taps in the current pair, 0 to 2; reset to 0 on a cancel and after each swap.
     */
    private int selectionCount = 0;
    /**
     * Comes from the PUZZLE_ID extra or from saved state, and is written back in
     * onSaveInstanceState.
     */
    private Long puzzleId = null;
    private boolean initialized = false;
    private int lastState = 0;
    /**
     * Set true on every resume and replaced by hasUnsolvedPuzzles() after a solve, so it is false
     * only right after solving the last unsolved puzzle.
     */
    private boolean unsolvedPuzzlesLeft;
    /**
     * The view the tutorial showcase is anchored on.
     */
    private View anchorView;
    ShowCaseManager showCaseManager;
    /**
     * While true, taps on pieces still play the sound but select nothing; set when the tutorial
     * starts and cleared in onFinished.
     */
    boolean inputLocked = false;

    /**
     * Sends a puzzles event with the set's id, name, app version, a solved flag and the user id;
     * solved is "yes" exactly when needsScramble is set, which checkSolved does on a solve. Called
     * on opening and after each solve.
     */
    private void trackPuzzle(PuzzleSet puzzleSet) {
        String puzzleSolved = "no";

        if (puzzleSet.isNeedsScramble()) {
            puzzleSolved = "yes";
        }

        Map<String, String> dimensions = new HashMap<String, String>();
        dimensions.put("puzzleid", "" + puzzleSet.getId()); // choosen puzzle
        dimensions.put("puzzlename", puzzleSet.getName()); // choosen puzzle
        dimensions.put("appversion", Settings.getVersion());
        dimensions.put("solved", puzzleSolved); // solved
        dimensions.put("uid", SoftwareId.getInstance().getUid()); // user id
        // Send the dimensions to Parse along with the 'puzzles' event
        ParseTrackerHandler.getInstance().save(getApplicationContext(), "puzzles",
                "" + puzzleSet.getId(), dimensions);
    }

    /**
     * The list of pieces every later method walks; taken from puzzleSet in onCreate and replaced
     * by the reset button.
     */
    ArrayList pieces;
    /**
     * Null until the global-layout callback computes it from the display size.
     */
    Point pieceSize;

    /**
     * Decodes the piece's image resource and scales it to exactly pieceSize; returns null when a
     * NullPointerException is raised while decoding or scaling. pieceSize is read before the try,
     * so it must already be set.
     */
    private Drawable createPieceDrawable(PuzzlePiece puzzlePiece) {
        BitmapDrawable bitmapDrawable = null;
        int w = pieceSize.x;
        int h = pieceSize.y;

        try {
            Bitmap bitmap = BitmapFactory.decodeResource(
                    context.getResources(), puzzlePiece.getResId());
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return bitmapDrawable;
    }

    /**
     * Static, so one value is shared by every instance of this activity; showHint sets it and the
     * hint button clears it before each call.
     */
    static boolean hintActive = false;

    /**
     * Does nothing while hintActive is true; otherwise picks the first piece in list order whose
     * isSolved() is false, then the unsolved piece sitting in that piece's solution cell. When
     * both are found the pair is swapped by two simulated taps, the misplaced piece's view is spun
     * and hintActive is set, which is how the hint button tells a hint was given. When no
     * occupying piece is found nothing changes and hintActive stays false.
     */
    final void showHint() {

        if (!hintActive) {
            PuzzlePiece misplacedPiece = null;
            for (PuzzlePiece pp : (ArrayList<PuzzlePiece>) pieces) {
                if (!pp.isSolved()) {
                    misplacedPiece = pp;
                    break;
                }
            }

            PuzzlePiece occupyingPiece = null;
            // Finds the piece currently occupying misplacedPiece's correct cell, so swapping the
            // two puts misplacedPiece in place.
            if (misplacedPiece != null)
                for (PuzzlePiece pp : (ArrayList<PuzzlePiece>) pieces)
                    if ((!pp.isSolved())
                            && (pp.getCurrentX() == misplacedPiece.getSolutionX()
                                    && pp.getCurrentY() == misplacedPiece.getSolutionY() || occupyingPiece != null)) {
                        occupyingPiece = pp;
                        break;
                    }

            if (occupyingPiece != null) {

                if (misplacedPiece != null || occupyingPiece != null) {
                    // Simulated clicks go through the normal click listener, so the swap is
                    // selected, saved and checked like two user taps, and it is skipped while
                    // inputLocked is set. A piece the user has selected is let go first, so the
                    // two taps pair with each other.
                    if (selectedPieces.size() == 1) {
                        selectPiece((PuzzlePiece) selectedPieces.get(0));
                    }
                    misplacedPiece.getImageView().performClick();
                    occupyingPiece.getImageView().performClick();
                }

                Animation rotateAnimation = AnimationUtils.loadAnimation(
                        this, R.anim.rotate_clockwise);
                misplacedPiece.getImageView().setAnimation(rotateAnimation);
                // No animation listener is set, so the end of the spin changes no state and
                // hintActive is cleared only by the hint button before its next call.
                rotateAnimation.setAnimationListener(null);
                rotateAnimation.start();

                hintActive = true;
            }
        }
    }

    /**
     * Returns the whole display size in pixels, not the space left for the grid; lint's NewApi
     * warning is suppressed because getSize is backed by the NoSuchMethodError fallback.
     */
    @SuppressLint("NewApi")
    final Point getDisplaySize() {
        Point point = new Point();

        Context applicationContext = getApplicationContext();
        WindowManager wm = (WindowManager) applicationContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError e) {
            // Older devices lack Display.getSize()
            point.x = display.getWidth();
            point.y = display.getHeight();
        }

        return point;
    }

    // Put all ImageViews that represents a PuzzlePiece into the gridLayout
    final void refreshGrid() {
        startNanos = System.nanoTime();
        // Every view is re-added below, and adding a view that still has a parent throws
        // IllegalStateException, so all are detached first.
        gridLayout.removeAllViews();
        gridLayout.setRowCount(puzzleSet.getRows());
        gridLayout.setColumnCount(puzzleSet.getColumns());

        for (final PuzzlePiece piece : (ArrayList<PuzzlePiece>) pieces) {
            Spec rowSpec = GridLayout.spec(piece.getCurrentX() - 1, 1);
            Spec columnSpec = GridLayout.spec(piece.getCurrentY() - 1, 1);
            GridLayout.LayoutParams gridParam = new LayoutParams(rowSpec, columnSpec);

            ImageView puzzleImage = piece.getImageView();

            if (puzzleImage == null) {
                if (piece.getImageView() == null) {
                    // A new view gets its scaled drawable, its piece as tag and the tap listener
                    // once; building it reads pieceSize, so the global-layout callback must have
                    // run first.
                    puzzleImage = new ImageView(context);
                    piece.setDrawable(createPieceDrawable(piece));
                    piece.setImageView(puzzleImage);
                } else {
                    puzzleImage = piece.getImageView();
                    puzzleImage.setOnClickListener(null);
                }

                puzzleImage.setLayoutParams(new AbsListView.LayoutParams(
                        pieceSize.x, pieceSize.y));
                puzzleImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                puzzleImage.setPadding(1, 1, 1, 1);
                puzzleImage.setTag(piece);
                // Every tap plays the correct sound, locked or not, and only unlocked taps reach
                // selectPiece; the hint's performClick calls land here too.
                puzzleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPlayer.getInstance().playCorrectSound();
                        if (!inputLocked)
                            selectPiece(piece);
                    }
                });
                puzzleImage.setImageDrawable(piece.getDrawable());
            }

            gridLayout.addView(puzzleImage, gridParam);
        }

        endNanos = System.nanoTime();
    }

    // Check if every PuzzlePiece is at its correct position, which it would
    // be if solved
    private void checkSolved() {
        // An empty non-null list counts as unsolved; otherwise the loop below clears the flag at
        // the first piece off its solution cell.
        boolean solved = false;

        if (pieces != null && pieces.size() == 0) {
            solved = false;
        } else {
            solved = true;
        }

        for (PuzzlePiece p : (ArrayList<PuzzlePiece>) pieces) {
            if (p.getCurrentX() == p.getSolutionX() && p.getCurrentY() == p.getSolutionY()) {
                // Do nothing
            } else {
                solved = false;
                break;
            }
        }

        if (solved) {
            // The flag set here is what trackPuzzle reports as solved "yes", and the set is
            // updated in the database before hasUnsolvedPuzzles is asked.
            puzzleSet.setNeedsScramble(true);
            DatabaseHelper helper = new DatabaseHelper(this);
            helper.updatePuzzle(puzzleSet, true);
            // Whether any puzzle is still unsolved now that this one is.
            unsolvedPuzzlesLeft = helper.hasUnsolvedPuzzles();
            helper.close();

            // Shows the won-star popup, passing its kind, a timer flag, message and title as
            // extras, and starts it with request code 2.
            final Intent i = new Intent(this, TimedPopup_.class);
            Bundle b = new Bundle();
            b.putString("GENERAL_TRANSFER", "STAR_POPUP");
            b.putBoolean("DIALOG_TIMER_ON", true);
            b.putString("TIMED_DIALOGTRANSFER_MESSAGE",
                    getResources().getString(R.string.won_star));
            b.putString("TIMED_DIALOGTRANSFER_TITLE",
                    getResources().getString(R.string.won_title));
            i.putExtras(b);
            startActivityForResult(i, 2);

            // Sent after the flag change, so this event carries solved "yes".
            trackPuzzle(puzzleSet);
        }

        // onResume sets unsolvedPuzzlesLeft to true, so this block runs only after a solve where
        // hasUnsolvedPuzzles() returned false. The super puzzle is then unlocked unless it has
        // already been opened.
        if (!unsolvedPuzzlesLeft) {
            // Registers this activity so that each time the clapping sound finishes, onCompletion
            // starts it again.
            player.setOnCompletionListener(this);
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(this);
            // The unlock flag is written only while the super puzzle has never been opened; commit
            // writes synchronously before returning.
            boolean superPuzzleOpened = preferences.getBoolean(
                    "SUPERPUZZLEHASBEENOPENED", false);
            if (!superPuzzleOpened) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("SUPERPUZZLEUNLOCKED", true);
                editor.commit();
            }
        }
    }

    /**
     * Builds a one-step showcase anchored on the demo_center view that does not close on touch. It
     * only creates the manager; the layout callback starts it after locking input.
     */
    public final void showTutorial() {
        List<ShowCaseHolder> showcases = new ArrayList<ShowCaseHolder>();
        ShowCaseHolder holder = null;

        holder = new ShowCaseHolder();
        holder.step = ShowCaseManager.Name.PUZZLE_GAME_START;
        holder.view = anchorView;
        holder.titleRes = R.string.tutorial_puzzle1_title;
        holder.textRes = R.string.tutorial_puzzle1_text;
        holder.closeOnTouch = false;
        showcases.add(holder);

        showCaseManager = new ShowCaseManager(this, showcases);
        showCaseManager.setListener(this);
    }

    /**
     * Handles one tap of a pair. A tap on the already selected piece, matched by uniqueId, cancels
     * the selection. The first tap tints the piece and records a Switchable; the second records
     * another, exchanges the image views between the two, then swaps the pieces' current cells,
     * saves both, rebuilds the grid, checks for a solve and resets the pair state.
     */
    protected final void selectPiece(final PuzzlePiece puzzlePiece) {
        ImageView puzzleImage = puzzlePiece.getImageView();

        if (selectedPieces != null && selectedPieces.size() == 1
                && ((PuzzlePiece) selectedPieces.get(0)).getUniqueId() == puzzlePiece
                        .getUniqueId()) {
            // Clicking on the same button, deselects it
            selectionCount = 0;
            selectedPieces.clear();
            // Removing the color filter undoes the tint set on the first tap.
            puzzleImage.getDrawable().setColorFilter(null);
        } else {
            selectionCount++;
            selectedPieces.add(puzzlePiece);

            if (selectionCount == 1) {
                Switchable switchable1 = new Switchable();
                switchable1.setDrawable(getResources().getDrawable(
                        puzzlePiece.getResId()));
                switchable1.setImageView(puzzleImage);
                // MULTIPLY with the selection color tints the drawable in place, marking the first
                // pick until the pair completes or is cancelled.
                puzzleImage.getDrawable().setColorFilter(
                        getResources().getColor(R.color.selection_color),
                        PorterDuff.Mode.MULTIPLY);
                switchStack.add(switchable1);
            }

            if (selectionCount == 2) {
                Switchable switchable2 = new Switchable();
                switchable2.setDrawable(getResources().getDrawable(
                        puzzlePiece.getResId()));
                Switchable switchable1 = (Switchable) switchStack.get(0);

                switchable2.setImageView(puzzleImage);
                ImageView temp = switchable2.getImageView();
                switchable2.setImageView(switchable1.getImageView());
                switchable1.setImageView(temp);

                switchable2.refresh();
                switchable1.refresh();

                switchStack.add(switchable2);
            }

            if (selectionCount == 2) {
                selectionCount = 0;

                PuzzlePiece piece0 = (PuzzlePiece) selectedPieces.get(0);
                PuzzlePiece piece1 = (PuzzlePiece) selectedPieces.get(1);

                // Worked example: piece0 at (1, 2) and piece1 at (3, 1) end as piece0 at (3, 1)
                // and piece1 at (1, 2); x0 and y0 keep piece0's old cell because it is overwritten
                // first.
                int x0 = piece0.getCurrentX();
                int y0 = piece0.getCurrentY();

                piece0.setCurrentX(piece1.getCurrentX());
                piece0.setCurrentY(piece1.getCurrentY());
                piece1.setCurrentX(x0);
                piece1.setCurrentY(y0);

                DatabaseHelper helper = new DatabaseHelper(
                        getApplicationContext());
                // Both pieces are saved before the grid is rebuilt, so the stored cells already
                // match the grid when checkSolved runs.
                helper.updatePuzzlePiece(piece0);
                helper.updatePuzzlePiece(piece1);
                helper.close();

                // Swaps the two entries, then retags their views with piece0 and piece1 so each
                // view's tag names a piece again after the view exchange.
                Collections.swap(switchStack, 0, 1);

                ((Switchable) switchStack.get(0))
                        .getImageView().setTag(piece0);
                ((Switchable) switchStack.get(1))
                        .getImageView().setTag(piece1);
                // refreshGrid runs before checkSolved, so the final swap is placed in the grid
                // before a solve can open the popup.
                refreshGrid();
                checkSolved();
                pendingPieces.clear();
                switchStack.clear();
                if (selectedPieces != null) {
                    // The tint is cleared on both pieces' drawables before the list is emptied,
                    // since the next step drops the references.
                    for (PuzzlePiece listPiece : (ArrayList<PuzzlePiece>) selectedPieces) {
                        listPiece.getImageView().getDrawable()
                                .setColorFilter(null);
                    }
                }
                selectedPieces.clear();
            }
        }
    }

    @Override
    public final void onFinished() {
        inputLocked = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        puzzleSet = null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which follows, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_puzzle);
        context = this;

        // The pair state and the clapping player are created before any tap can reach selectPiece
        // or checkSolved.
        switchStack = new Stack();
        player = MediaPlayer.create(this, R.raw.clapping);
        pendingPieces = new ArrayList(2);
        selectedPieces = new ArrayList(2);
        anchorView = findViewById(R.id.demo_center);

        // With extras the id comes from PUZZLE_ID; without them only a saved instance's
        // GENERAL_TRANSFER value is used, and -1, its default and the value when there is no saved
        // state, finishes the activity before anything is loaded.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            puzzleId = savedInstanceState == null ? -1 : savedInstanceState.getLong(
                    "GENERAL_TRANSFER", -1);
            if (puzzleId == -1) {
                finish();
                return;
            }
        } else {
            puzzleId = extras.getLong("PUZZLE_ID");
        }

        // A placeholder set that carries only the id, which loadPuzzle uses to fetch the stored
        // set.
        puzzleSet = new PuzzleSet("", false);
        puzzleSet.setId(puzzleId);

        DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
        // The loaded set replaces the placeholder; the pieces, rows, columns and image id used
        // below all come from it.
        puzzleSet = helper.loadPuzzle(puzzleSet, true);
        helper.close();

        // Volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Initialize Parse
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID",
                "YOUR_PARSE_CLIENT_KEY");

        // The tracker's uid is set before trackPuzzle sends the opening event.
        ParseTrackerHandler.getInstance().setUid(SoftwareId.getInstance().getUid());

        // On opening, solved is "yes" only if the stored set already has needsScramble set.
        trackPuzzle(puzzleSet);

        pieces = puzzleSet.getPieces();

        gridLayout = (GridLayout) findViewById(R.id.gridContainer);

        TextView name = (TextView) findViewById(R.id.task_name);

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        final ImageButton hintButton = (ImageButton) findViewById(R.id.info);

        // On ACTION_DOWN either opens the no-hint dialog or gives a hint; on ACTION_UP the grid is
        // rebuilt. Returning false leaves the event to the button's own touch handling as well.
        hintButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Without a hint available the wrong sound plays and an info dialog with the
                    // no-hint title opens; the score is left alone.
                    if (!ScoreKeeper.hasHint(ActivityPuzzleGame.this)) {
                        SoundPlayer.getInstance().playWrongSound();

                        final Intent i = new Intent(
                                ActivityPuzzleGame.this,
                                InfoDialogActivity_.class);
                        i.putExtra("YESNOEXTRATRANSFER", "");
                        i.putExtra("YESNOTITLE",
                                R.string.dialog_no_hint);
                        startActivity(i);

                    } else {
                        SoundPlayer.getInstance().playHint();
                        // hintActive is static and stays true after a hint, so it is cleared here
                        // or showHint would return at once.
                        hintActive = false;
                        showHint();
                        SoundPlayer.getInstance().playJingle2();
                        SoundPlayer.getInstance().playLaser2();
                        // Charged only when showHint found a swap and the taps were not locked.
                        if (hintActive && !inputLocked) {
                            ScoreKeeper.adjustHintScore(ActivityPuzzleGame.this,
                                    -10);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Rebuilding on release re-adds the views in their current cells after the
                    // hint's swap.
                    refreshGrid();
                    break;
                }
                return false;
            }
        });

        ((ImageButton) findViewById(R.id.bt_reset)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replaces pieces with the list solvePieces returns, shows it, then saves
                        // each piece so the stored cells match the grid.
                        pieces = puzzleSet.solvePieces();
                        refreshGrid();
                        DatabaseHelper helper = new DatabaseHelper(
                                getApplicationContext());
                        for (PuzzlePiece otherPuzzlePiece : (ArrayList<PuzzlePiece>) pieces) {
                            helper.updatePuzzlePiece(otherPuzzlePiece);
                        }
                        helper.close();
                    }
                });

        // Runs after a layout pass, when the display can be measured, to size the pieces, build
        // the grid and open the tutorial; it removes itself so the work happens once.
        hintButton.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver obs = hintButton
                                .getViewTreeObserver();

                        // Retrieve available size for the gridContainer
                        Point displaySize = getDisplaySize();
                        float availableWidth = displaySize.x;
                        float availableHeight = displaySize.y;

                        // Get PuzzlePice dimensions in a none hardcoded way
                        int columns = puzzleSet.getColumns();
                        int rows = puzzleSet.getRows();
                        // The intrinsic size of the set's drawable serves as the unscaled piece
                        // size.
                        int pieceWidth = getResources()
                                .getDrawable(puzzleSet.getResId())
                                .getIntrinsicWidth();
                        int pieceHeight = getResources()
                                .getDrawable(puzzleSet.getResId())
                                .getIntrinsicHeight();

                        // Calculate ideal PuzzlePiece size
                        int realWidth = (int) availableWidth
                                / columns - columns;
                        int realHeight = (int) availableHeight
                                / rows - rows;
                        // Worked example: a 1080 by 1920 display with 4 columns and 5 rows gives
                        // realWidth (int) 1080 / 4 - 4 = 266 and realHeight 1920 / 5 - 5 = 379;
                        // for a 200 by 200 drawable the scales are 1.33 and 1.895.
                        double widthScale = (double) realWidth
                                / pieceWidth;
                        double heightScale = (double) realHeight
                                / pieceHeight;

                        double actualScale = 1;

                        // The smaller scale wins so the grid fits both ways and the drawable keeps
                        // its aspect ratio; in the example 1.33 gives 266 by 266 pixel pieces.
                        // Equal scales take widthScale, the same value.
                        if (widthScale < heightScale) {
                            actualScale = widthScale;
                        } else if (heightScale < widthScale) {
                            actualScale = heightScale;
                        } else {
                            actualScale = widthScale;
                        }

                        pieceHeight = (int) Math.round(pieceHeight
                                * actualScale);
                        pieceWidth = (int) Math.round(pieceWidth
                                * actualScale);

                        Point point = new Point();
                        point.x = pieceWidth;
                        point.y = pieceHeight;

                        // pieceSize must be set before refreshGrid, since building the piece views
                        // and drawables reads it.
                        pieceSize = point;

                        refreshGrid();

                        // Mark the puzzle as opened if it wasn't already
                        if (!puzzleSet.isAvailable()) {
                            puzzleSet.setAvailable(true);
                            DatabaseHelper helper = new DatabaseHelper(
                                    ActivityPuzzleGame.this);
                            helper.updatePuzzle(puzzleSet, false);
                            helper.close();
                        }

                        // The listener is removed so later layouts, including those each
                        // refreshGrid causes, do not resize, rebuild and restart the tutorial
                        // again; removeGlobalOnLayoutListener is the older name of the same call.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            obs.removeOnGlobalLayoutListener(this);
                        } else {
                            obs.removeGlobalOnLayoutListener(this);
                        }

                        // Display tutorial popups if preference is set
                        SharedPreferences preferences = PreferenceManager
                                .getDefaultSharedPreferences(ActivityPuzzleGame.this);
                        // SHOW_START_DEMO_PUZZLE defaults to true, so the tutorial shows on first
                        // run; on API 11 or later input is locked, the showcase starts and the
                        // preference is saved false, so it shows once. Below API 11 only a toast
                        // appears and the preference stays true, so it repeats on each opening.
                        if (preferences.getBoolean(
                                "SHOW_START_DEMO_PUZZLE", true)) {
                            if (Build.VERSION.SDK_INT >= 11) {
                                showTutorial();

                                if (showCaseManager != null) {
                                    inputLocked = true;
                                    showCaseManager.start();
                                    ActivitySettings.savePreference(
                                            ActivityPuzzleGame.this,
                                            false, "SHOW_START_DEMO_PUZZLE");
                                }
                            } else {
                                Toast.makeText(ActivityPuzzleGame.this,
                                        R.string.android_version_message,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        puzzleId = savedInstanceState.getLong(
                "GENERAL_TRANSFER", -1);
        if (puzzleId == -1) {
            puzzleId = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (puzzleSet == null) {
                finish();
            }

            SoundPlayer.getInstance().load(getApplicationContext());
        } catch (RuntimeException e) {
            finish();
        }

        // Resets unsolvedPuzzlesLeft, so the unlock block in checkSolved depends on the latest
        // solve only.
        unsolvedPuzzlesLeft = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("GENERAL_TRANSFER", puzzleId);
    }

}
