/*
 * Shows the puzzle sets as a four-column grid of thumbnails and starts a game when an unlocked one
 * is tapped. onResume either calls loadPuzzles directly or, while a load is flagged in
 * preferences, polls on a background thread until it clears. The load callback stores the list in
 * puzzles and attaches drawables by name. It then builds the grid the first time, or refreshes the
 * adapter on later loads, with initialLayout choosing between the two. A spinner dialog covers the
 * wait, and preference flags decide whether an "all puzzles unlocked" popup opens.
 */
package com.ralvitia.numero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.WindowFeature;

import unnamed.ApplyCompat;

@EActivity(R.layout.puzzle_overview)
@Fullscreen
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ActivityPuzzleOverview extends FragmentActivity {

	protected Context context;
	private GridView gridView;
	/**
	 * Filled by the loadPuzzles callback and read by initGridLayout when it creates the adapter;
	 * refreshPuzzles hands the same list to the existing adapter.
	 */
	protected List puzzles = null;
	/**
	 * True until the first grid build, so the first loaded result builds the grid and every later
	 * one only refreshes it.
	 */
	boolean initialLayout = true;
	private final ProgressSpinnerDialog spinner = new ProgressSpinnerDialog();
	private FragmentManager fragmentManager;
	static ProgressDialog progressDialog;
	ImageAdapter adapter;
	/**
	 * Set while this activity's own load is running, so onResume does not start a second one.
	 */
	boolean loading = false;
	Activity activity;
	/**
	 * Started at most once, in onResume; its looper runs the polling task, and onDestroy quits it.
	 */
	private HandlerThread handlerThread = new HandlerThread("HandlerThread");
	/**
	 * Milliseconds the polling task has waited so far, compared against the 75000 limit.
	 */
	long elapsedMillis = 0;

	@SuppressLint("NewApi")
	private int getDisplayWidth() {
		final WindowManager window = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		final Display display = window.getDefaultDisplay();

		final Point size = new Point();
		try {
			display.getSize(size);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			size.x = display.getWidth();
			size.y = display.getHeight();
		}

		return size.x;
	}

	@UiThread
	public void showSpinner() {
		spinner.show(fragmentManager, getString(R.string.loading_puzzles));
	}

	public final void hideSpinner() {
		spinner.dismiss();
	}

	/**
	 * Initializes the grid/puzzle adapter.
	 */
	@UiThread
	protected void initGridLayout() {
		gridView = (GridView) findViewById(R.id.puzzle_gridview);
		final float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		// The width left after four paddings is split evenly. For a 1080 px screen at density 3,
		// padding is 24 px and each column is (1080 - 96) / 4 = 246 px.
		final float columnWidth = (getDisplayWidth() - (4 * padding)) / 4;

		gridView.setNumColumns(4);
		gridView.setColumnWidth((int) columnWidth);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
		gridView.setHorizontalSpacing(0);
		gridView.setVerticalSpacing(0);

		// Thumbnail edge in pixels, taken from the "THUMB_SIZE" preference and 300 when unset.
		final int thumbWidth = PreferenceManager.getDefaultSharedPreferences(this).getInt("THUMB_SIZE", 300);
		adapter = new ImageAdapter(this, puzzles, thumbWidth);
		gridView.setAdapter(adapter);

		// Cleared here so the next loaded result goes through refreshPuzzles instead of creating
		// another adapter.
		initialLayout = false;

		// Show the "You unlocked all puzzles" dialog
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		if (preferences.getBoolean("HAS_NO_MORE_PUZZLES", false)) {
			final Intent intent = new Intent(this, TimedPopup_.class);
			final Bundle bundle = new Bundle();
			bundle.putString("GENERAL_TRANSFER", "STAR_POPUP");
			bundle.putBoolean("DIALOG_TIMER_ON", false);
			bundle.putString("TIMED_DIALOGTRANSFER_MESSAGE", getResources().getString(R.string.all_puzzles_unlocked));
			bundle.putString("TIMED_DIALOGTRANSFER_TITLE", getResources().getString(R.string.coins_title_start));
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			this.startActivityForResult(intent, 2);
		}

		SoundPlayer.getInstance().load(getApplicationContext());
	}

	/**
	 * Updates the grid with the loaded puzzles and handles a newly unlocked super puzzle.
	 */
	@UiThread
	protected void refreshPuzzles() {
		adapter.setPuzzles(puzzles);
		adapter.notifyDataSetChanged();

		// The flag is consumed once: it is removed and SUPERPUZZLEHASBEENOPENED is written with a
		// synchronous commit, so a later refresh does not repeat the unlock and popup.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SUPERPUZZLEUNLOCKED", false)) {
			final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			editor.remove("SUPERPUZZLEUNLOCKED");
			editor.putBoolean("SUPERPUZZLEHASBEENOPENED", true);
			editor.commit();

			final OnPuzzlesLoadedCallback callback = new OnPuzzlesLoadedCallback() {
				@Override
				public void onPuzzlesLoaded(final List result) {
					// The list returned after the unlock replaces the adapter's data, and
					// invalidation makes the grid rebuild its views from it.
					adapter.setPuzzles(result);
					adapter.notifyDataSetInvalidated();

					final Intent intent = new Intent(ActivityPuzzleOverview.this, TimedPopup_.class);
					final Bundle bundle = new Bundle();
					bundle.putString("GENERAL_TRANSFER", "STAR_POPUP");
					bundle.putBoolean("DIALOG_TIMER_ON", false);
					bundle.putString("TIMED_DIALOGTRANSFER_MESSAGE", getResources().getString(R.string.all_puzzles_unlocked));
					bundle.putString("TIMED_DIALOGTRANSFER_TITLE", getResources().getString(R.string.coins_title_start));
					// Differs from the popup in initGridLayout only by this extra, which asks the
					// popup for the super-puzzle layout.
					bundle.putBoolean("SUPER_PUZZLE_LAYOUT_IN_DIALOG", true);
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					startActivityForResult(intent, 2);
				}

				@Override
				public void onPuzzlesLoaded() {

				}
			};
			final PuzzleHandler puzzleHandler = new PuzzleHandler(this);
			puzzleHandler.unlockSuperPuzzle(callback);
		}
	}

	/**
	 * Marks a load as running, then hands PuzzleHandler a callback. The no-argument form shows the
	 * spinner; the list form decorates the result, stores it and updates the grid.
	 */
	public final void loadPuzzles() {
		// Load puzzles
		loading = true;
		final OnPuzzlesLoadedCallback callback = new OnPuzzlesLoadedCallback() {
			@Override
			public void onPuzzlesLoaded(final List result) {
				for (final Object puzzleSetObject : result) {
					final PuzzleSet puzzleSet = (PuzzleSet) puzzleSetObject;
					String puzzleName = "";
					try {
						puzzleName = (puzzleSet).getName();

						// getIdentifier returns 0 when no drawable has the set's name, and
						// getDrawable(0) then throws, which the catch below absorbs.
						final int resourceId = getResources().getIdentifier(puzzleName, "drawable", getPackageName());
						final Drawable image = getResources().getDrawable(resourceId);
						puzzleSet.setImage(image);
					} catch (final Exception e) {
						// No drawable for this puzzle; it keeps no image
					}
				}
				// Stored before the grid call because initGridLayout and refreshPuzzles both read
				// the field.
				puzzles = result;
				if (initialLayout) {
					initGridLayout();
				} else {
					refreshPuzzles();
				}

				hideSpinner();
				loading = false;
			}

			@Override
			public void onPuzzlesLoaded() {
				showSpinner();
			}
		};
		final PuzzleHandler puzzleHandler = new PuzzleHandler(this);
		puzzleHandler.loadPuzzles(callback);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Drops the loaded list so the next resume starts from a new load.
		puzzles = null;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		activity = this;
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handlerThread.quit();
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// This local shadows the field: the local is the shared load flag from PuzzleHandler,
			// while this.loading covers only this activity's own load.
			final boolean loading = PuzzleHandler.isLoadingPuzzles(this);
			if (!this.loading && !loading) {
				loadPuzzles();
			}

			// A later resume while the polling thread already runs leaves the waiting to it.
			if (loading && !handlerThread.isAlive()) {
				showSpinner();
				final String message = getResources().getString(R.string.connection_error_grid);

				// Poll every second until loading has finished, giving up after 75 seconds
				handlerThread.start();
				// The handler runs on the background looper, so all grid and spinner work inside
				// the task must go through runOnUiThread.
				final Handler handler = new Handler(handlerThread.getLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The first run comes 1000 ms after posting with elapsedMillis at 0, and
						// each still-loading run adds 1000. The limit is passed on the 77th run,
						// when elapsedMillis is 76000.
						if (elapsedMillis > 75000) {
							Toast.makeText(ActivityPuzzleOverview.this, message, Toast.LENGTH_LONG).show();
							// Clears the shared loading flag before finishing, with apply where
							// ApplyCompat reports it supported and commit otherwise.
							if (ApplyCompat.supportsApply()) {
								PreferenceManager.getDefaultSharedPreferences(context).edit()
										.putBoolean("CURRENTLY_LOADING_PUZZLES", false).apply();
							} else {
								PreferenceManager.getDefaultSharedPreferences(context).edit()
										.putBoolean("CURRENTLY_LOADING_PUZZLES", false).commit();
							}
							finish();
							return;
						}
						if (PuzzleHandler.isLoadingPuzzles(context)) {
							// Reposts this same runnable, so only one polling task is ever queued.
							handler.postDelayed(this, 1000);
							elapsedMillis += 1000;
						} else {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideSpinner();
									loadPuzzles();
								}
							});
						}
					}
				}, 1000);
			}
		} catch (final RuntimeException e) {
			finish();
		}
	}

	/**
	 * Serves grid cells from its own list reference, which setPuzzles replaces; the caller must
	 * call a notify method afterwards.
	 */
	class ImageAdapter extends BaseAdapter {
		private Context context;
		private int thumbSize = 300;
		private List puzzles;

		public ImageAdapter(final Context context, final List puzzles, final int thumbSize) {
			super();
			this.context = context;
			this.thumbSize = thumbSize;
			this.puzzles = puzzles;
		}

		private PuzzleSet getPuzzle(final int position) {
			return (PuzzleSet) puzzles.get(position);
		}

		public final void setPuzzles(final List puzzles) {
			this.puzzles = puzzles;
		}

		@Override
		public int getCount() {
			return puzzles.size();
		}

		@Override
		public Object getItem(final int position) {
			return getPuzzle(position);
		}

		@Override
		public long getItemId(final int position) {
			// The item id is the puzzle set's id, the same value the click handler passes on as
			// PUZZLE_ID.
			return ((PuzzleSet) puzzles.get(position)).getId();
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			ViewHolder holder;
			RelativeLayout relativeLayout;
			ImageView solvedRibbon;
			ImageView notAvailableMarker;
			ImageView difficultyImage;
			ImageView thumb;

			// A new cell is inflated and its child views are cached in a ViewHolder tag; a
			// recycled cell reuses that holder and skips the lookups.
			if (convertView == null) { // if it's not recycled, initialize
										// some attributes
				final LayoutInflater inflater = LayoutInflater.from(context);
				relativeLayout = (RelativeLayout) inflater.inflate(R.layout.puzzle_gridview_item, parent, false);

				// Ribbon shown when the puzzle is solved
				solvedRibbon = (ImageView) relativeLayout.findViewById(R.id.puzzle_item_new_ribbon);
				// Difficulty image
				difficultyImage = (ImageView) relativeLayout.findViewById(R.id.puzzle_item_image);
				// Main puzzle image
				thumb = (ImageView) relativeLayout.findViewById(R.id.puzzle_item_thumb);
				// Marker shown when the puzzle is not available
				notAvailableMarker = (ImageView) relativeLayout.findViewById(R.id.puzzle_item_not_available);

				// These padding and margin values are raw pixels, not dip, so they look smaller on
				// dense screens.
				thumb.setPadding(8, 8, 8, 8);
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbSize, thumbSize);
				params.setMargins(10, 10, 10, 10);
				thumb.setLayoutParams(params);

				holder = new ViewHolder();
				holder.root = relativeLayout;
				holder.thumb = thumb;
				holder.solvedRibbon = solvedRibbon;
				holder.notAvailableMarker = notAvailableMarker;
				holder.difficultyImage = difficultyImage;
				relativeLayout.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				relativeLayout = holder.root;
				solvedRibbon = holder.solvedRibbon;
				thumb = holder.thumb;
				notAvailableMarker = holder.notAvailableMarker;
				difficultyImage = holder.difficultyImage;
			}

			// A recycled cell keeps the visibility of its last puzzle, so both markers are hidden
			// before this puzzle's state is applied.
			notAvailableMarker.setVisibility(View.GONE);
			solvedRibbon.setVisibility(View.GONE);

			final PuzzleSet set = getPuzzle(position);
			// The ribbon is shown when isNeedsScramble is true, whatever the ribbon's view id
			// suggests.
			if (set.isNeedsScramble()) {
				solvedRibbon.setEnabled(true);
				solvedRibbon.setVisibility(View.VISIBLE);
			}

			Drawable difficultyDrawable;
			// Difficulty 1 shows easy and 3 shows hard. Any other value shows medium.
			switch (set.getDifficulty()) {
			case 1: {
				difficultyDrawable = getResources().getDrawable(R.drawable.easy);
				break;
			}
			case 3: {
				difficultyDrawable = getResources().getDrawable(R.drawable.hard);
				break;
			}
			default: {
				difficultyDrawable = getResources().getDrawable(R.drawable.medium);
				break;
			}
			}
			difficultyImage.setImageDrawable(difficultyDrawable);

			// A new listener replaces the old one on each bind, so a recycled cell always opens
			// the puzzle it currently shows.
			thumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (set.isLocked()) {
						SoundPlayer.getInstance().playWrongSound();
					} else {
						SoundPlayer.getInstance().playCorrectSound();
						final Bundle bundle = new Bundle();
						bundle.putLong("PUZZLE_ID", set.getId());

						final Context context = getApplicationContext();
						final Intent intent = new Intent(context, ActivityPuzzleGame.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});

			// Locked wins over unavailable: a locked set shows only the lock image, while an
			// unavailable one keeps its image and adds the marker.
			if (!set.isLocked()) {
				difficultyImage.setVisibility(View.VISIBLE);
			}

			if (set.isLocked()) {
				thumb.setImageResource(R.drawable.locked);
				difficultyImage.setVisibility(View.GONE);
			} else if (!set.isAvailable()) {
				if (set.getImage() != null) {
					thumb.setImageDrawable(set.getImage());
				}
				notAvailableMarker.setVisibility(View.VISIBLE);
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					if (set.getImage() != null) {
						thumb.setImageDrawable(set.getImage());
					}
				} else if (set.getImage() != null) {
					thumb.setImageDrawable(set.getImage());
				}
			}
			return relativeLayout;
		}

	}

	/**
	 * Builds a cancelable Holo-themed progress dialog and stores it in the static progressDialog
	 * field.
	 */
	public static class ProgressSpinnerDialog extends DialogFragment {
		@Override
		public Dialog onCreateDialog(final Bundle savedInstanceState) {
			final ContextThemeWrapper context = new ContextThemeWrapper(this.getActivity(),
					android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getString(R.string.loading_puzzles));
			progressDialog.setCancelable(true);
			return progressDialog;
		}
	}

	/**
	 * Caches a cell's child views so getView avoids repeated findViewById calls on recycled cells.
	 */
	private static class ViewHolder {
		RelativeLayout root;
		ImageView solvedRibbon;
		ImageView thumb;
		public ImageView notAvailableMarker;
		public ImageView difficultyImage;
	}

}
